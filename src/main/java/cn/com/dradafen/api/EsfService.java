/*
 * Lists the app server's endpoints for Retrofit, each path relative to ApiPaths' base URL. A
 * method's return type is what EnvelopeConverterFactory builds from the envelope's data field. A
 * Call<String> hands data over as text, which is JSON text unless the value was already a string.
 * Every request also gets the signed-in token from ApiRequest's interceptor.
 */
package cn.com.dradafen.api;

import java.util.List;
import java.util.Map;

import cn.com.dradafen.circle.bean.TopicCommentBean;
import cn.com.dradafen.circle.bean.TopicConfigBean;
import cn.com.dradafen.circle.bean.TopicListBean;
import cn.com.dradafen.home.bean.HomeMenuBean;
import cn.com.dradafen.home.bean.HomeRegionBean;
import cn.com.dradafen.home.bean.NewHomeInfoBean;
import cn.com.dradafen.search.bean.SearchResultBean;
import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The app server's paths that the Retrofit callers use (relative to ApiPaths' base).
 */
public interface EsfService {

    @GET("appnew_portal/question")
    Call<String> getHomeQuestionInfo();

    @GET("appnew_portal/icon")
    Call<List<HomeMenuBean.Icon>> getHomeIconInfo();

    @GET("appnew_portal/isshowmap")
    Call<NewHomeInfoBean.isShowMapBean> getHomeIsShowMap();

    @GET("appnew_portal/newstop")
    Call<NewHomeInfoBean.NewsInfoBean> getNewsTopInfo();

    /**
     * page and pageSize go as strings; Retrofit leaves out a query parameter whose value is null.
     */
    @GET("appnew_portal/region")
    Call<HomeRegionBean> getHomeRegionInfo(@Query("page") String page, @Query("pagesize") String pageSize);

    /**
     * Each map entry becomes a query parameter; Retrofit rejects a null key or value.
     */
    @GET("appnew_topic/detail")
    Call<String> getTopicDetail(@QueryMap Map<String, String> params);

    @GET("appnew_topic/commentlist")
    Call<TopicCommentBean> getTopicCommentList(@Query("tid") String tid, @Query("page") int page, @Query("pagesize") int pageSize);

    @GET("appnew_topic/replylist")
    Call<TopicCommentBean> getTopicCommentReplyList(@Query("cid") String cid, @Query("page") int page);

    /**
     * Sent as a form-encoded body built from the map; the token is still added to the URL's query
     * string, not to the body.
     */
    @FormUrlEncoded
    @POST("appnew_topic/add")
    Call<String> addTopic(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("appnew_topic/addcomment")
    Call<String> topicAddComment(@FieldMap Map<String, String> params);

    /**
     * The praise and unpraise calls are plain GETs that carry only the id; their answer data is
     * handed over as text.
     */
    @GET("appnew_topic/praise")
    Call<String> topicPraise(@Query("tid") String tid);

    @GET("appnew_topic/unpraise")
    Call<String> topicUnPraise(@Query("tid") String tid);

    @GET("appnew_topic/commentpraise")
    Call<String> topicCommentPraise(@Query("cid") String cid);

    @GET("appnew_topic/commentunpraise")
    Call<String> topicCommentUnPraise(@Query("cid") String cid);

    @GET("appnew_topic/config")
    Call<TopicConfigBean> getTopicConfig();

    /**
     * adPut is passed to the server unchanged.
     */
    @GET("appnew_topic/mylist")
    Call<TopicListBean> getMyTopicList(@Query("adput") String adPut, @Query("page") int page, @Query("pagesize") int pageSize);

    @GET("appnew_index/sugsearch")
    Call<List<SearchResultBean>> getSearch(@Query("keywords") String keywords, @Query("search_type") String searchType);

    /**
     * Takes the same parameters as getSearch but uses a different path.
     */
    @GET("appnew_index/keywords")
    Call<List<SearchResultBean>> getSearchState(@Query("keywords") String keywords, @Query("search_type") String searchType);
}
