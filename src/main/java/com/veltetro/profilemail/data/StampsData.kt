/*
 * Holds a nullable mutable list of stamps, null until assigned.
 */
package com.veltetro.profilemail.data

/**
 * 贴纸数据对象
 */
class StampsData {
    var stamps: MutableList<Stamp>? = null

}
