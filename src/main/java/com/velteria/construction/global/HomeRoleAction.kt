package com.velteria.construction.global

/**
 * The home-screen action that DispatchHomeRoleActionActivity runs (Intent extra "HomeRoleAction").
 */
enum class HomeRoleAction {
    ADD_DANGER, CLOCK_IN, WORK_DELAY
}
