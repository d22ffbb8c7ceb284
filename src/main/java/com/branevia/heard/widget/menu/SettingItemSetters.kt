/*
 * Extension functions named like Java accessors, each reading or writing one property of
 * SettingItem. They resolve statically at the call site, so callers outside this package must
 * import them.
 */
package com.branevia.heard.widget.menu

import android.graphics.drawable.Drawable

// The Java-style accessors of SettingItem's properties, in the form its Kotlin callers use.
fun SettingItem.setLabel(label: String) { this.label = label }
fun SettingItem.setDesc(desc: String) { this.desc = desc }
fun SettingItem.getDesc(): String = desc
fun SettingItem.setInput(input: String) { this.input = input }
fun SettingItem.getInput(): String = input
fun SettingItem.setIcon(icon: Drawable?) { this.icon = icon }
fun SettingItem.setDescIcon(descIcon: Drawable?) { this.descIcon = descIcon }
fun SettingItem.setShowArrow(showArrow: Boolean) { this.showArrow = showArrow }
/**
 * The property name menuBackgournd is used as SettingItem spells it.
 */
fun SettingItem.setMenuBackgournd(background: Drawable?) { menuBackgournd = background }
fun SettingItem.setVisibilityListener(listener: SettingItem.OnVisibilityListener?) { visibilityListener = listener }
