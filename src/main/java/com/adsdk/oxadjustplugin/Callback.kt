package com.adsdk.oxadjustplugin

/**
 * The type of OxAdjustPlugin's callback slot; the plugin calls nothing on it.
 */
interface Callback
