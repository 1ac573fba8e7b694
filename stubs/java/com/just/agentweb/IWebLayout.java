package com.just.agentweb;

/** Stand-in for AgentWeb's IWebLayout (not its code): a custom web layout; the stand-in always uses its own. */
public interface IWebLayout {
}
