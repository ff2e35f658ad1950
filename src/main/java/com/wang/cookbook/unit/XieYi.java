package com.wang.cookbook.unit;

/**
 * 协议: a policy page's HTML.
 */
public class XieYi {
    private String content;

    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
}
