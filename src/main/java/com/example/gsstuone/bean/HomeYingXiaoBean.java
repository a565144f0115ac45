/*
 * Maps the marketing reply to a list of entries, each an image, a title and a link, all kept as
 * the strings received. Code and message are not read.
 */
package com.example.gsstuone.bean;

import java.util.List;

/**
 * 营销数据返回体（/banner/marketing）：{"code":0,"message":"","data":[{"img":"","title":"","url":""}]}
 */
public class HomeYingXiaoBean {
    private List<HomeYingXiaoData> data;

    public List<HomeYingXiaoData> getData() {
        return data;
    }

    public static class HomeYingXiaoData {
        private String img;     //图片
        private String title;   //标题
        private String url;     //链接

        public String getImg() {
            return img;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
