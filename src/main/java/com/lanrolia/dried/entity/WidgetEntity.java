package com.lanrolia.dried.entity;

/**
 * One card of the widget list: a title over a line of content.
 */
public class WidgetEntity {

    public String title;
    public String content;
}
