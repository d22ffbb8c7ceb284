/*
 * Represents one speaker in three forms at once: an ORMLite row in devices, a Gson target for the
 * server's data, and a Parcelable that can travel in an Intent or Bundle. The @DatabaseField
 * fields are stored; add, selected and taskList exist only in memory. The Parcel constructor and
 * writeToParcel must handle the same fields in the same order, and Android rebuilds instances
 * through CREATOR.
 */
package com.branevia.heard.model.bean.databasebean;

import android.os.Parcel;
import android.os.Parcelable;

import com.branevia.heard.model.bean.mqttbean.GetPlayStatusRespBean;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** A speaker of the user's organisation: what the server says of it, and the state its MQTT reports give (online, volume, task playing). */
@DatabaseTable(tableName = "devices")
public class DevicesBean implements Parcelable {
    /**
     * id is the boxed primary key, so a save with an id that is already stored replaces that row
     * through createOrUpdate.
     */
    @DatabaseField(id = true)
    private Long id;
    @DatabaseField
    private String deviceName;
    @DatabaseField
    private String mac;
    /** MAC of the intercom server a network speaker hangs on */
    @DatabaseField
    private String serverMac;
    /** model of that intercom server */
    @DatabaseField
    private String serverModel;
    @DatabaseField
    private String deviceIp;
    @DatabaseField
    private String deviceModel;
    /**
     * orgId is text here, while other beans hold organisation ids as Long, so comparisons across
     * them need a conversion.
     */
    @DatabaseField
    private String orgId;
    /** the users of the device, as JSON */
    @DatabaseField
    private String users;
    /** 1 online, 0 offline */
    @DatabaseField
    private int onlineState;
    @DatabaseField
    @SerializedName("volume")
    private int vol;
    @DatabaseField
    private int openFlag;
    /** added on this phone, not yet known to the server */
    private boolean add;
    /**
     * selected is not stored and resets to false on every database read.
     */
    private boolean selected;
    /** the task playing now, null when none */
    private GetPlayStatusRespBean.TaskListBean taskList;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }

    public String getDeviceName() { return deviceName; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }

    public String getMac() { return mac; }
    public void setMac(String mac) { this.mac = mac; }

    public String getServerMac() { return serverMac; }
    public void setServerMac(String serverMac) { this.serverMac = serverMac; }

    public String getServerModel() { return serverModel; }
    public void setServerModel(String serverModel) { this.serverModel = serverModel; }

    public String getDeviceIp() { return deviceIp; }
    public void setDeviceIp(String deviceIp) { this.deviceIp = deviceIp; }

    public String getDeviceModel() { return deviceModel; }
    public void setDeviceModel(String deviceModel) { this.deviceModel = deviceModel; }

    public String getOrgId() { return orgId; }
    public void setOrgId(String orgId) { this.orgId = orgId; }

    public String getUsers() { return users; }
    public void setUsers(String users) { this.users = users; }

    public int getOnlineState() { return onlineState; }
    public void setOnlineState(int onlineState) { this.onlineState = onlineState; }

    public int getVol() { return vol; }
    public void setVol(int vol) { this.vol = vol; }

    public int getOpenFlag() { return openFlag; }
    public void setOpenFlag(int openFlag) { this.openFlag = openFlag; }

    public boolean isAdd() { return add; }
    public void setAdd(boolean add) { this.add = add; }

    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }

    public GetPlayStatusRespBean.TaskListBean getTaskList() { return taskList; }
    public void setTaskList(GetPlayStatusRespBean.TaskListBean taskList) { this.taskList = taskList; }
    /** The volume last reported, the same as {@link #getVol()}. */
    public int getVolume() { return vol; }

    /**
     * ORMLite needs this public no-argument constructor to build rows. Gson also uses it, so any
     * field defaults set here would apply to parsed devices.
     */
    public DevicesBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them: id, deviceName, mac, serverMac
     * and on to taskList. Moving one read shifts every later field onto another's data.
     */
    protected DevicesBean(Parcel in) {
        // readValue with Long's class loader restores the boxed id, null included, which readLong
        // could not represent.
        id = (Long) in.readValue(Long.class.getClassLoader());
        deviceName = in.readString();
        mac = in.readString();
        serverMac = in.readString();
        serverModel = in.readString();
        deviceIp = in.readString();
        deviceModel = in.readString();
        orgId = in.readString();
        users = in.readString();
        onlineState = in.readInt();
        vol = in.readInt();
        openFlag = in.readInt();
        // Booleans travel as single bytes, and any nonzero byte reads back as true.
        add = in.readByte() != 0;
        selected = in.readByte() != 0;
        // readSerializable returns null when a null taskList was written, so a device with no
        // current task keeps taskList null.
        taskList = (GetPlayStatusRespBean.TaskListBean) in.readSerializable();
    }

    /** Writes the fields in the order the Parcel constructor reads them. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue keeps a null id distinct from 0, which writeLong would lose.
        dest.writeValue(id);
        dest.writeString(deviceName);
        dest.writeString(mac);
        dest.writeString(serverMac);
        dest.writeString(serverModel);
        dest.writeString(deviceIp);
        dest.writeString(deviceModel);
        dest.writeString(orgId);
        dest.writeString(users);
        dest.writeInt(onlineState);
        dest.writeInt(vol);
        dest.writeInt(openFlag);
        // add and selected are written as 1 or 0 bytes, matching the != 0 checks on the read side.
        dest.writeByte((byte) (add ? 1 : 0));
        dest.writeByte((byte) (selected ? 1 : 0));
        // writeSerializable only accepts a Serializable, so TaskListBean has to stay Serializable
        // for this line to compile.
        dest.writeSerializable(taskList);
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written here is a file descriptor.
        return 0;
    }

    /**
     * Android looks up this field by the name CREATOR when unparcelling, so it must stay public,
     * static and final.
     */
    public static final Creator<DevicesBean> CREATOR = new Creator<DevicesBean>() {
        @Override
        public DevicesBean createFromParcel(Parcel in) {
            return new DevicesBean(in);
        }

        @Override
        public DevicesBean[] newArray(int size) {
            // Returns an array of the given size filled with nulls, for Android to fill when it
            // reads a parcelled array.
            return new DevicesBean[size];
        }
    };
}
