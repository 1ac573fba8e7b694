package com.dk.hxqb.common;

import com.just.agentweb.AgentWebSettingsImpl;

/**
 * CustomSettingsFragment 使用的 WebView 设置, 沿用 AgentWeb 的默认设置
 */
public class CustomSettings extends AgentWebSettingsImpl {
}
