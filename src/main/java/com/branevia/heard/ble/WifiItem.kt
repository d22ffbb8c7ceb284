/*
 * One network row: decoded SSID, signal value and password format.
 */
package com.branevia.heard.ble

class WifiItem(var ssid:String?=null,
               var rssi:String?=null,
               var passwordFormat:String?=null)
