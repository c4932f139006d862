package com.example.liquidisland.services

/**
 * The island service under its second name: the callbacks' other modes and the preference
 * listener's other kind are handed the same DynamicIslandAccessibilityService.
 */
typealias DynamicIslandService = DynamicIslandAccessibilityService
