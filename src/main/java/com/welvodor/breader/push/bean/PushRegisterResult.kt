package com.welvodor.breader.push.bean

/**
 * A channel's registration: its name (PlatformType.value) and the id it was given.
 */
class PushRegisterResult(var platformName: String?, var regId: String?)
