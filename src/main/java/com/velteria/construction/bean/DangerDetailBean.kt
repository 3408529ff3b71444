package com.velteria.construction.bean

/**
 * Same envelope shape as ProjectDetailBean, carrying one danger's DangerDetailData.
 */
data class DangerDetailBean(
    val data: DangerDetailData,
    val debugMessage: String,
    val errorCode: String,
    val message: String,
    val result: Boolean
)
