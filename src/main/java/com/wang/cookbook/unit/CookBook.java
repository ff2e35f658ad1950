package com.wang.cookbook.unit;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜谱. is_s is "1" when the user has collected it.
 */
public class CookBook {
    private String id;
    private String title;
    private String msg;
    private String msg2;
    private String img;
    private List<String> imgs = new ArrayList<>();
    private String is_s;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public String getMsg2() { return msg2; }
    public void setMsg2(String msg2) { this.msg2 = msg2; }
    public String getImg() { return img; }
    public void setImg(String img) { this.img = img; }
    public List<String> getImgs() { return imgs; }
    public void setImgs(List<String> imgs) { this.imgs = imgs; }
    public String getIs_s() { return is_s; }
    public void setIs_s(String is_s) { this.is_s = is_s; }
}
