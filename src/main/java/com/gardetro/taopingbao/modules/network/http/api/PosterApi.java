/*
 * Retrofit calls for the user's posters; template types, topics, fonts and lists; template
 * download counts; system schemes; uploading a previewed poster; the placements made from a
 * poster; and poster deletion. Methods with arguments are form-encoded POSTs. The five methods
 * without arguments are plain POSTs with an empty body, because Retrofit rejects a form-encoded
 * method that has no fields. getPosterFont and getXmlMaterials bind their reply to a String and to
 * a list of XmlMaterial.
 */
package com.gardetro.taopingbao.modules.network.http.api;

import com.gardetro.taopingbao.bean.poster.Poster;
import com.gardetro.taopingbao.bean.poster.PosterTemplet;
import com.gardetro.taopingbao.bean.poster.TempletType;
import com.gardetro.taopingbao.bean.poster.XmlMaterial;
import com.gardetro.taopingbao.bean.program.ProgramData;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * getPosterTemplet, getPosterTempletList and getPosterTempletByAreaNum all post to
 * poster/posterTemplateController/findList. They are one endpoint queried with different field
 * sets, and the server sees only which names are present. In the map form each entry becomes a
 * field, and a null map, key or value makes Retrofit throw IllegalArgumentException. savePoster
 * sends its approvedState argument under the name status. delPoster uses the name
 * materialCategorId exactly as spelled, since form keys must match the names the server reads.
 */
public interface PosterApi {
    /**
     * 获取海报列表
     *
     * @param pageIndex
     * @param pageSize
     * @param approvedState
     * @return
     */
    @FormUrlEncoded
    @POST("userMaterial/userMaterialController/findUserMaterialList")
    Observable<List<Poster>> getPosterList(@Field("pageIndex") String pageIndex, @Field("pageSize") String pageSize, @Field("approvedState") String approvedState);

    /**
     * 获取海报种类
     *
     * @param
     * @return
     */
    @POST("poster/posterTypeController/findList")
    Observable<List<TempletType>> getTempletType();

    /**
     * 获取海报模板专题
     *
     * @param
     * @return
     */
    @POST("poster/posterTemplateController/findFirstTemplListByPostTheme")
    Observable<List<TempletType>> getPosterTempletTopic();

    /**
     * 获取海报模板种类
     *
     * @param
     * @return
     */
    @POST("poster/posterTemplateController/findFirstTemplListByPostType")
    Observable<List<TempletType>> getPosterTempletType();

    /**
     * 获取默认的海报字体
     *
     * @param
     * @return
     */
    @POST("poster/posterFontController/findList")
    Observable<String> getPosterFont();

    /**
     * 获取海报模板列表
     *
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("poster/posterTemplateController/findList")
    Observable<List<PosterTemplet>> getPosterTemplet(@Field("pageIndex") String pageIndex, @Field("pageSize") String pageSize, @Field("state") String state);

    /**
     * 获取海报模板列表
     *
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("poster/posterTemplateController/findList")
    Observable<List<PosterTemplet>> getPosterTempletList(@FieldMap Map<String, String> pageMap);

    /**
     * 获取指定分类海报模板列表
     *
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("poster/posterTemplateController/findList")
    Observable<List<PosterTemplet>> getPosterTempletByAreaNum(@Field("changepicarea") String changepicarea, @Field("state") String state);

    /**
     * 海报模板下载次数更新
     *
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("poster/posterTemplateController/updateDownloadCount")
    Observable<Object> updateDownloadCount(@Field("id") String id);

    /**
     * 获取系统创建的同屏方案
     */
    @POST("userMaterial/userMaterialController/getSystemTaoPingMaterialList")
    Observable<List<XmlMaterial>> getXmlMaterials();

    /**
     * 预览海报后，在localhost上传H5/SWF /ZIPpdf /图片/视频类型源文件 成功则返回保存成功 失败则返回保存失败
     *
     * @param size          文件大小
     * @param approvedState 类型0-图片类型 1-官方H5类型 2~10 暂时保留 11-swf类型
     * @return
     */
    @FormUrlEncoded
    @POST("userpreviewmaterial/userPreviewMaterialController/uploadMaterialByApp")
    Observable<Poster> savePoster(@Field("size") String size, @Field("md5") String md5, @Field("fileName") String fileName, @Field("status") String approvedState);

    /**
     * 通过方案materialId 获取该方案下面的所有的投放
     *
     * @param userMaterialId
     * @param programmeId
     * @return
     */
    @FormUrlEncoded
    @POST("programme/programmeController/findListByUserMaterialid")
    Observable<List<ProgramData>> getProgramListByPoster(@Field("usermaterialid") String userMaterialId, @Field("programmeid") String programmeId);


    /**
     * 删除海报
     *
     * @param materialCategorId
     * @return
     */
    @FormUrlEncoded
    @POST("materialcategory/materialCategoryController/deleteMaterialCategory")
    Observable<Object> delPoster(@Field("materialCategorId") String materialCategorId);
}
