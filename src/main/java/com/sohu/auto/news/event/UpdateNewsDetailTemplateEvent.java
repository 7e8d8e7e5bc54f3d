package com.sohu.auto.news.event;

/**
 * Posted once the news detail template has been updated.
 */
public class UpdateNewsDetailTemplateEvent {
}
