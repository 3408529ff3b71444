package com.velteria.construction.bean

/**
 * One danger in a danger list. streetName is comma-separated; createTime is "yyyy-MM-dd HH:mm:ss".
 */
data class DangerData(
    val companyName: String,
    val createTime: String,
    val dangerStatus: String,
    val id: Int,
    val imageUrl: String,
    val licence: String,
    val streetName: String
)
