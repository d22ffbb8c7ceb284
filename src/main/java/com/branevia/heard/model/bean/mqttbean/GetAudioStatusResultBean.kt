/*
 * Holds a device's reported audio, network and version status, which Gson parses. @SerializedName
 * maps snake_case keys such as network_mode and soft_ver onto camelCase properties, and the other
 * properties use their own names as keys. The class is also Parcelable: writeToParcel writes every
 * field in a fixed sequence, and the Parcel constructor, reached through CREATOR, reads the fields
 * back in that same sequence.
 */
package com.branevia.heard.model.bean.mqttbean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class GetAudioStatusResultBean() : Parcelable {
    var volume = 0 //	音量
    var bt = ""    //	蓝牙连接状态
    var eq = ""    //	Eq模式：normal, classical, dance, flat, folk, heavy, jazz, rock, custom

    /**
     * 网络模式
     * 1:ethernet/2:4g net/3:wifi-sta
     */
    @SerializedName("network_mode")
    var networkMode = ""
    /**
     * 网络类型
     * 2: 4g net/3: wifi-sta
     */
    @SerializedName("network_type")
    var networkType = ""

    var eth_ip = ""    //    以太网IP地址
    var wifi_ip = ""    //	Wi-Fi IP地址
    var wifi_state = ""    //	Wi-Fi当前连接的wifi状态  ConnectFailed/ConnectSucceed/Connecting/NotConnected
    var wifi_ssid = ""    //	Wi-Fi当前连接的SSID
    var wifi_passwd = ""    //	wifi密码
    var audio_mode = 0    //    音频方式
    var lte_ip = ""     //  4g ip地址
    var net_mode = ""    //  以太网联接方式 自动=dhcp，固定ip=static
    var mask = ""    //	子网掩码
    var gate = ""    //	网关
    var dns = ""    //	dns
    @SerializedName("cache_server_ip")
    var cacheServerIp = ""    //	下载源ip
    @SerializedName("soft_ver")
    var softVer = ""    //	软件版本
    @SerializedName("hw_ver")
    var hardwareVer = ""
    var online = false
    var zone = ""
    var mac = ""
    /**
     * Reads fields in exactly the order writeToParcel writes them, because a Parcel holds no field
     * names; moving or adding a field on only one side shifts every later value into the wrong
     * property.
     */
    constructor(parcel: Parcel) : this() {
        volume = parcel.readInt()
        bt = parcel.readString()
        eq = parcel.readString()
        networkMode = parcel.readString()
        networkType = parcel.readString()
        eth_ip = parcel.readString()
        wifi_ip = parcel.readString()
        wifi_state = parcel.readString()
        wifi_ssid = parcel.readString()
        wifi_passwd = parcel.readString()
        audio_mode = parcel.readInt()
        lte_ip = parcel.readString()
        net_mode = parcel.readString()
        mask = parcel.readString()
        gate = parcel.readString()
        dns = parcel.readString()
        cacheServerIp = parcel.readString()
        softVer = parcel.readString()
        hardwareVer = parcel.readString()
        // The flag travels as one byte, so any nonzero value rebuilds as true.
        online = parcel.readByte() != 0.toByte()
        zone = parcel.readString()
        mac = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(volume)
        parcel.writeString(bt)
        parcel.writeString(eq)
        parcel.writeString(networkMode)
        parcel.writeString(networkType)
        parcel.writeString(eth_ip)
        parcel.writeString(wifi_ip)
        parcel.writeString(wifi_state)
        parcel.writeString(wifi_ssid)
        parcel.writeString(wifi_passwd)
        parcel.writeInt(audio_mode)
        parcel.writeString(lte_ip)
        parcel.writeString(net_mode)
        parcel.writeString(mask)
        parcel.writeString(gate)
        parcel.writeString(dns)
        parcel.writeString(cacheServerIp)
        parcel.writeString(softVer)
        parcel.writeString(hardwareVer)
        // Encodes the Boolean as 1 or 0 because the flag is stored as a single byte.
        parcel.writeByte(if (online) 1 else 0)
        parcel.writeString(zone)
        parcel.writeString(mac)
    }

    /**
     * Zero tells Android that the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this companion by the name CREATOR to rebuild instances from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<GetAudioStatusResultBean> {
        override fun createFromParcel(parcel: Parcel): GetAudioStatusResultBean {
            return GetAudioStatusResultBean(parcel)
        }

        /**
         * Returns an array of the requested size filled with nulls, for callers that unparcel
         * arrays.
         */
        override fun newArray(size: Int): Array<GetAudioStatusResultBean?> {
            return arrayOfNulls(size)
        }
    }
}
