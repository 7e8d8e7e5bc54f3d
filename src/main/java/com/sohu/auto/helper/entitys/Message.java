/*
 * Message record gathered in Subject.messageList; the no-argument constructor does nothing,
 * leaving ints at 0 and strings null.
 */
package com.sohu.auto.helper.entitys;

public class Message {

    public int id;
    public String title;
    public String author;
    public String content;
    public String pubdate;
    //1:代表新的一条信息    0:非新的信息
    public int isNew;
    public String picurl;
    public String url;

    public Message() {

    }
}
