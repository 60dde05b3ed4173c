/*
 * A stateless singleton provider that hands back whatever SharedInstances currently returns as the
 * web view event sender.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.webview.bridge.IEventSender
import com.unity3d.services.core.webview.bridge.SharedInstances

internal object WebViewEventSenderFactory : () -> IEventSender {
    override fun invoke(): IEventSender =
        SharedInstances.getWebViewEventSender()
}
