/*
 * Groups the separate lists a home screen shows, such as opinions, top and regular news, posts and
 * kinds, into one object. The object is filled through setters and read back through getters with
 * no processing.
 */
package com.bm.jrfxs.bean;

import com.ixnovio.entity.TitleData;

import java.util.List;

/**
 * @className HomeData.java
 * @Description 主页
 */
@SuppressWarnings("serial")
public class HomeData {
    /**
     * opinion is a list of Expert, so each item carries both author data and opinion fields.
     */
    private List<Expert> opinion;
    /**
     * tops and news use the same News type but are kept in separate lists; nothing here moves
     * items between them.
     */
    private List<News> tops;
    private List<Post> posts;
    private List<MyGood> myGoods;
    private List<Kind> kinds;
    private List<News> news;
    private List<TitleData> mNewsData;
    private List<TitleData> mTitleData;

    /**
     * The accessor names keep the field's m prefix, so the JavaBeans property name is mNewsData.
     */
    public List<TitleData> getmNewsData() {
        return mNewsData;
    }

    public void setmNewsData(List<TitleData> mNewsData) {
        this.mNewsData = mNewsData;
    }

    public List<TitleData> getmTitleData() {
        return mTitleData;
    }

    public void setmTitleData(List<TitleData> mTitleData) {
        this.mTitleData = mTitleData;
    }

    public List<Expert> getOpinion() {
        return opinion;
    }

    public void setOpinion(List<Expert> opinion) {
        this.opinion = opinion;
    }

    public List<News> getTops() {
        return tops;
    }

    public void setTops(List<News> tops) {
        this.tops = tops;
    }

    public List<Post> getPosts() {
        return posts;
    }

    public void setPosts(List<Post> posts) {
        this.posts = posts;
    }

    public List<MyGood> getMyGoods() {
        return myGoods;
    }

    public void setMyGoods(List<MyGood> myGoods) {
        this.myGoods = myGoods;
    }

    public List<Kind> getKinds() {
        return kinds;
    }

    public void setKinds(List<Kind> kinds) {
        this.kinds = kinds;
    }

    public List<News> getNews() {
        return news;
    }

    public void setNews(List<News> news) {
        this.news = news;
    }

}
