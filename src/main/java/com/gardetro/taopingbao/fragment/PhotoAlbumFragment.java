/*
 * Lets the user pick a local photo or video, or one of their posters, from two panels: an album
 * list that slides away to reveal a grid of the chosen album. When the poster and video flags are
 * set, those albums are reserved at the head of the list and filled by their own async loads,
 * while device albums are appended as they arrive. Files and posters are marked sizeOk against
 * throwArea; the grids dim unfit items and ignore taps on them. Fit picks go to selectListener, or
 * for local files to RxBus when none is set.
 */
package com.gardetro.taopingbao.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.gardetro.mylibrary.bean.MediaFile;
import com.gardetro.mylibrary.bean.PhotoAlbum;
import com.gardetro.mylibrary.controller.MediaController;
import com.gardetro.mylibrary.listener.RecyclerViewClickListener;
import com.gardetro.mylibrary.modules.fresco.FrescoConfig;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseAdapter;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseViewHolder;
import com.gardetro.mylibrary.modules.rxjava.RxBus;
import com.gardetro.mylibrary.util.AppUtil;
import com.gardetro.mylibrary.util.PhotoAlbumUtil;
import com.gardetro.mylibrary.views.decoration.GridSpacingItemDecoration2;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.activity.PhotoReplaceActivity;
import com.gardetro.taopingbao.bean.poster.Poster;
import com.gardetro.taopingbao.bean.poster.ThrowArea;
import com.gardetro.taopingbao.modules.network.http.RxService;
import com.gardetro.taopingbao.modules.network.http.TransformUtils;
import com.gardetro.taopingbao.modules.network.http.api.PosterApi;
import com.gardetro.taopingbao.modules.network.http.subscriber.BaseSubscriber;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 本地图集、视频选择Fragment
 */
public class PhotoAlbumFragment extends BaseFragment {

    /**
     * Both flags come from the fragment arguments; each adds a reserved album at the head of the
     * list, poster first, and starts its own async load.
     */
    private boolean isNeedVideo;                    //是否需要视频输出
    private boolean isNeedPoster;                   //是否需要海报输出
    private ThrowArea throwArea;                      //图片要求
    private boolean isShowChecked;                  //选中后显示勾号
    private boolean isSingleChoose;                 //单选/多选
    private List<PhotoAlbum> albums;                //相册列表
    private List<MediaFile> photos;              //图片列表
    private List<Poster> posters;                //海报列表

    private AlbumAdapter albumAdapter;
    private PhotoAdapter photoAdapter;
    private PosterAdapter posterAdapter;
    /**
     * Keys are a local file's path in PhotoAdapter and a poster's URL in PosterAdapter; only read
     * when isShowChecked is on and single choice is off.
     */
    private Map<String, Integer> selectedFileMap;   //多选模式选中路径集合

    /**
     * Set to 2 when an album is opened and back to 1 by backToAlbum; read by callers through
     * getViewMode.
     */
    private int VIEW_MODE = 1;                      //显示模式 1.相册列表 2.图片列表
    /**
     * Both finish flags gate taps on the reserved albums and switch their count text from a
     * loading message to a number.
     */
    private boolean isVideoFinish;                  //视频获取是否完成
    private boolean isPosterFinish;                 //海报获取是否完成
    /**
     * Adapter position of the checked grid item, -1 for none; reset each time an album is opened.
     */
    private int checkedPosition;                    //选中位置
    private String checkedPath;                     //选中path

    /**
     * Pixel sizes set in onActivityCreated: dp48 is the album cover and video poster thumbnail
     * size, dp6 the grid gap.
     */
    private int dp6;
    private int dp48;
    /**
     * Side of each square grid cell, shared through photoParams and used as the decode size for
     * local thumbnails.
     */
    private int photoWidth;
    private int photoSpanCount = 3;
    private int screenWidth;
    /**
     * True while the poster grid rather than the photo grid is showing; tells
     * photoOnItemClickListener which adapter a position belongs to.
     */
    private boolean isShowPoster;                   //是否显示海报
    /**
     * One LayoutParams instance set on every grid cell so all cells are photoWidth square.
     */
    private FrameLayout.LayoutParams photoParams;

    private OnPhotoAlbumSelectListener selectListener;  //点击监听

    @Bind(R.id.rl_album)
    RelativeLayout rl_album;
    @Bind(R.id.rl_photo)
    RelativeLayout rl_photo;
    @Bind(R.id.rv_album)
    RecyclerView rv_album;
    @Bind(R.id.rv_photo)
    RecyclerView rv_photo;
    @Bind(R.id.rv_poster)
    RecyclerView rv_poster;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_photo_album;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Bundle.getBoolean returns false for a missing key, so an absent flag leaves its
            // album out.
            isNeedVideo = getArguments().getBoolean("isNeedVideo");
            isNeedPoster = getArguments().getBoolean("isNeedPoster");
            // Without a throwArea (poster making: PhotoSelect, PhotoReplace) local files are not
            // size checked; the poster album still needs it.
            throwArea = getArguments().getParcelable("throwArea");
            isShowChecked = false;
            isSingleChoose = false;
            //多选
            if (isShowChecked && !isSingleChoose) {
                selectedFileMap = new HashMap<>();
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        dp48 = AppUtil.dp2px(getContext(), 48);
        dp6 = AppUtil.dp2px(getContext(), 6);
        screenWidth = AppUtil.getScreenWidth(getContext());
        // Fits photoSpanCount cells plus photoSpanCount + 1 gaps, edges included, into the screen
        // width; for a 1080 px screen and dp6 = 18 px, (1080 - 4 * 18) / 3 = 336 px per cell.
        photoWidth = (screenWidth - (photoSpanCount + 1) * dp6) / photoSpanCount;
        photoParams = new FrameLayout.LayoutParams(photoWidth, photoWidth);
        // A zero-length animation parks the photo panel one screen to the right, so only the album
        // list is visible until an album is clicked.
        rl_photo.animate().translationX(screenWidth).setDuration(0).start();

        // Order matters: initMediaDatas creates the reserved poster and video albums before the
        // loads start, because the video and poster callbacks write into fixed indices of albums.
        initMediaDatas();
        getMediaDatas();
    }

    private void initMediaDatas() {
        albums = new ArrayList<>();
        // Reserved entries sit at the head: poster at 0, video at 0 or 1; AlbumAdapter.convert and
        // albumOnItemClickListener derive the same positions from the two flags.
        if (isNeedPoster)
            albums.add(new PhotoAlbum("我的广告"));
        if (isNeedVideo)
            albums.add(new PhotoAlbum("视频"));
        initAlbumAdapter();
        initPhotoAdapter();
    }

    private void getMediaDatas() {
        // The loads run concurrently and may finish in any order, so each callback updates only
        // its own album row.
        getPhotoDatas();
        if (isNeedVideo)
            getVideoDatas();
        if (isNeedPoster)
            getPosterDatas();
    }

    private void initAlbumAdapter() {
        albumAdapter = new AlbumAdapter(getContext(), R.layout.adapter_album_album, albums);
        rv_album.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_album.setHasFixedSize(true);
        rv_album.setAdapter(albumAdapter);
        // Taps on album rows go to albumOnItemClickListener.
        new RecyclerViewClickListener(getContext(), rv_album)
                .setOnItemClickListener(albumOnItemClickListener);
    }

    private void initPhotoAdapter() {
        // Starts with no data; albumOnItemClickListener fills it with the chosen album's file
        // list.
        photoAdapter = new PhotoAdapter(getContext(), R.layout.adapter_album_photo, null);
        rv_photo.setLayoutManager(new GridLayoutManager(getContext(), photoSpanCount));
        rv_photo.addItemDecoration(new GridSpacingItemDecoration2(photoSpanCount, dp6, true));
        rv_photo.setHasFixedSize(true);
        rv_photo.setAdapter(photoAdapter);
        new RecyclerViewClickListener(getContext(), rv_photo)
                .setOnItemClickListener(photoOnItemClickListener);
    }

    /**
     * Built on the first poster album tap, which is only accepted after getPosterDatas has
     * assigned posters, so the adapter receives the loaded list.
     */
    private void initPosterAdapter() {
        posterAdapter = new PosterAdapter(getContext(), R.layout.adapter_album_photo, posters);
        rv_poster.setLayoutManager(new GridLayoutManager(getContext(), photoSpanCount));
        rv_poster.addItemDecoration(new GridSpacingItemDecoration2(photoSpanCount, dp6, true));
        rv_poster.setHasFixedSize(true);
        rv_poster.setAdapter(posterAdapter);
        // Shares photoOnItemClickListener with the photo grid; isShowPoster tells it which adapter
        // the position belongs to.
        new RecyclerViewClickListener(getContext(), rv_poster)
                .setOnItemClickListener(photoOnItemClickListener);
    }

    private void getPhotoDatas() {
        // Loads the device albums on an io thread; the doOnNext sizing step runs there too, before
        // observeOn hands the list to the main thread.
        PhotoAlbumUtil.getAblumObservable(getActivity())
                .subscribeOn(Schedulers.io())
                .doOnNext(new Action1<List<PhotoAlbum>>() {
                    @Override
                    public void call(List<PhotoAlbum> photoAlbumList) {
                        if (photoAlbumList == null || photoAlbumList.size() == 0)
                            return;
                        for (PhotoAlbum photoAlbum : photoAlbumList) {
                            if (photoAlbum.getMediaFileList() == null || photoAlbum.getMediaFileList().size() == 0)
                                continue;
                            for (MediaFile mediaFile : photoAlbum.getMediaFileList()) {
                                // Files with a zero width or height are skipped, so their sizeOk
                                // keeps whatever value it already had.
                                // Without a throwArea (poster making) any size will do.
                                if (throwArea == null || mediaFile.getWidth() == 0 || mediaFile.getHeight() == 0)
                                    continue;
                                // Width and height are swapped for 90 and 270 degree orientation
                                // so the check applies to the upright image; a 4000x3000 file at
                                // 90 degrees is tested as 3000x4000, ratio 0.75.
                                int width = mediaFile.getWidth();
                                int height = mediaFile.getHeight();
                                if (mediaFile.getOrientation() == 90 || mediaFile.getOrientation() == 270) {
                                    width = mediaFile.getHeight();
                                    height = mediaFile.getWidth();
                                }
                                float aspRatio = (float) width / height;
                                // A file is usable only if it meets both minimum sides and its
                                // width/height ratio lies within throwArea's inclusive min and
                                // max.
                                mediaFile.setSizeOk(width >= throwArea.getMinWidth()
                                        && height >= throwArea.getMinHeight()
                                        && aspRatio >= throwArea.getMinAspRatio()
                                        && aspRatio <= throwArea.getMaxAspRatio());
                            }
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<PhotoAlbum>>() {
                    @Override
                    public void call(List<PhotoAlbum> photoAlba) {
                        // Appended after the reserved poster and video entries, keeping their
                        // indices unchanged.
                        albums.addAll(photoAlba);
                        albumAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void getVideoDatas() {
        // Cleared before the query so the video album shows its loading text and ignores taps
        // until the callback runs.
        isVideoFinish = false;
        MediaController.getInstance().getMediaVideoListObservable(getActivity())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<MediaFile>>() {
                    @Override
                    public void call(List<MediaFile> mediaFiles) {
                        isVideoFinish = true;
                        // Video album index follows initMediaDatas: 1 behind the poster album,
                        // else 0.
                        int albumIndex = isNeedPoster ? 1 : 0;
                        PhotoAlbumFragment.this.albums.get(albumIndex).setMediaFileList(mediaFiles);
                        // Only that row is rebound, switching it from the loading text to the file
                        // count and cover.
                        albumAdapter.notifyItemChanged(albumIndex);
                    }
                });
    }

    private void getPosterDatas() {
        isPosterFinish = false;
        RxService.createApi(PosterApi.class)
                .getPosterList(null, null, null)
                .compose(TransformUtils.all_io())
                .doOnNext(new Action1<List<Poster>>() {
                    @Override
                    public void call(List<Poster> posters) {
                        if (posters == null || posters.size() == 0)
                            return;
                        for (Poster poster : posters) {
                            // A poster with a zero side is marked unusable outright, while a local
                            // file in that case is skipped.
                            if (poster.getWidth() == 0 || poster.getHeight() == 0) {
                                poster.setSizeOk(false);
                                continue;
                            }
                            // No orientation swap here; the stored width and height are checked
                            // against the same throwArea rules as local files.
                            float aspRatio = (float) poster.getWidth() / poster.getHeight();
                            poster.setSizeOk(poster.getWidth() >= throwArea.getMinWidth()
                                    && poster.getHeight() >= throwArea.getMinHeight()
                                    && aspRatio >= throwArea.getMinAspRatio()
                                    && aspRatio <= throwArea.getMaxAspRatio());
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<Poster>>() {
                               // On error the poster album is shown as finished with no posters.
                               @Override
                               public void onError(Throwable e) {
                                   // Assigning an empty list means the count in AlbumAdapter and a
                                   // later PosterAdapter both get a list instead of null.
                                   isPosterFinish = true;
                                   PhotoAlbumFragment.this.posters = new ArrayList<>();
                                   albumAdapter.notifyItemChanged(0);
                               }

                               @Override
                               public void onNext(List<Poster> posterList) {
                                   isPosterFinish = true;
                                   PhotoAlbumFragment.this.posters = posterList;
                                   // The poster album is always row 0, since this load only runs
                                   // with isNeedPoster.
                                   albumAdapter.notifyItemChanged(0);
                               }
                           }
                );
    }

    /**
     * 格式化视频时长
     * 返回 分：秒
     */
    private String getVideoTime(long time) {
        // Integer division drops the milliseconds and hours are not split out: 125000 ms gives 125
        // s, then "02:05"; 3700000 ms gives "61:40".
        long secTotal = time / 1000;
        long min = secTotal / 60;
        long sec = secTotal % 60;
        String minStr = min < 10 ? "0" + min : String.valueOf(min);
        String secStr = sec < 10 ? "0" + sec : String.valueOf(sec);
        return minStr + ":" + secStr;
    }

    /**
     * Renders one row per album; the reserved poster and video albums are recognised by position
     * from the two flags, not by their data.
     */
    private class AlbumAdapter extends BaseAdapter<PhotoAlbum> {

        public AlbumAdapter(Context context, int layoutId, List<PhotoAlbum> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(BaseViewHolder holder, final PhotoAlbum photoAlbum, int position) {
            TextView tv_name2 = holder.getView(R.id.tv_album_name2);
            // Reset on every bind because rows are recycled; only the poster row shows the second
            // label.
            tv_name2.setVisibility(View.GONE);
            holder.setText(R.id.tv_album_name, photoAlbum.getName());
            boolean isPoster = isNeedPoster && position == 0;
            boolean isVideo = isNeedVideo && ((isNeedPoster && position == 1) || (!isNeedPoster && position == 0));
            int normalResId;
            String num;
            if (isPoster) {
                normalResId = R.mipmap.ic_myposter_n;
                tv_name2.setText("免流量投放");
                tv_name2.setVisibility(View.VISIBLE);
                // Shows the loaded poster total, or a loading message until getPosterDatas has
                // finished.
                num = isPosterFinish ? String.valueOf(posters.size()) : "正在获取我的海报";
            } else if (isVideo) {
                normalResId = R.mipmap.ic_video_n;
                num = isVideoFinish ? (photoAlbum.getMediaFileList() != null ? photoAlbum.getMediaFileList().size() + "" : "0") : "正在获取视频";
            } else {
                normalResId = R.mipmap.ic_defaultpic_n;
                num = photoAlbum.getMediaFileList() != null ? photoAlbum.getMediaFileList().size() + "" : "0";
            }
            holder.setText(R.id.tv_album_num, num);

            final SimpleDraweeView sdv = holder.getView(R.id.sdv_album);
            // The placeholder icon matches the album kind and stays visible while no cover is set.
            sdv.getHierarchy().setPlaceholderImage(normalResId);
            sdv.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);

            // The poster cover is the first poster's thumbnail URL, or its full URL when no
            // thumbnail exists, decoded at dp48.
            if (isPoster) {
                if (isPosterFinish && posters != null && posters.size() > 0)
                    sdv.setController(FrescoConfig.getDraweeController(Uri.parse(posters.get(0).getThumbnailUrl() != null ? posters.get(0).getThumbnailUrl() : posters.get(0).getUrl()), sdv.getController(), dp48, dp48, 0));
            } else if (isVideo) {
                if (isVideoFinish && photoAlbum.getMediaFileList() != null && photoAlbum.getMediaFileList().size() > 0) {
                    if (photoAlbum.getMediaFileList().get(0).getUri() != null) {
                        // A URI cached by an earlier bind is reused; otherwise the first video's
                        // thumbnail is fetched off the main thread.
                        sdv.setController(FrescoConfig.getDraweeController(photoAlbum.getMediaFileList().get(0).getUri(), sdv.getController(), dp48, dp48, 0));
                    } else {
                        MediaController.getInstance().getVideoThumbnailBase64Observable(photoAlbum.getMediaFileList().get(0).getPath())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<String>() {
                                    @Override
                                    public void call(String s) {
                                        // On success the URI is stored on the MediaFile so later
                                        // binds skip the fetch, and the captured view gets the
                                        // cover.
                                        if (s != null) {
                                            photoAlbum.getMediaFileList().get(0).setUri(Uri.parse(s));
                                            sdv.setController(FrescoConfig.getDraweeController(Uri.parse(s), sdv.getController(), dp48, dp48, 0));
                                        } else {
                                            // On failure a fixed resource URI is stored, so the
                                            // next bind uses it instead of fetching again.
                                            photoAlbum.getMediaFileList().get(0).setUri(Uri.parse("res://com.gardetro.taopingbao/2130903188"));
                                        }
                                    }
                                });
                    }
                }
            } else {
                // An ordinary album uses its first file as cover, passing that file's orientation
                // along with the URI.
                Uri uri = photoAlbum.getMediaFileList().get(0).getUri();
                int orientation = photoAlbum.getMediaFileList().get(0).getOrientation();
                sdv.setController(FrescoConfig.getDraweeController(uri, sdv.getController(), dp48, dp48, orientation));
            }
        }
    }


    /**
     * Renders local photos and videos in the grid; video thumbnails are fetched lazily and cached
     * on the MediaFile.
     */
    private class PhotoAdapter extends BaseAdapter<MediaFile> {

        public PhotoAdapter(Context context, int layoutId, List<MediaFile> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(final BaseViewHolder holder, final MediaFile mediaFile, final int position) {

            SimpleDraweeView sdv = holder.getView(R.id.sdv_adapter_album_photo);
            sdv.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            sdv.setLayoutParams(photoParams);
            // Resource URI of the placeholder icon, chosen by MIME type, used whenever a file has
            // no thumbnail URI.
            final String normalUriStr = "res://com.gardetro.taopingbao/" + (mediaFile.getMimeType().startsWith("video") ? R.mipmap.ic_video_n : R.mipmap.ic_defaultpic_n);
            TextView tv_time = holder.getView(R.id.tv_adapter_album_time);
            SimpleDraweeView sdv_check = holder.getView(R.id.sdv_adapter_album_check);

            //添加视频及时长标识
            if (mediaFile.getMimeType().startsWith("image")) {
                // An image with no URI gets the placeholder URI stored on it.
                tv_time.setVisibility(View.GONE);
                if (mediaFile.getUri() == null) {
                    mediaFile.setUri(Uri.parse(normalUriStr));
                }
            } else if (mediaFile.getMimeType().startsWith("video")) {
                tv_time.setVisibility(View.VISIBLE);
                tv_time.setText(getVideoTime(mediaFile.getDuration()));
                if (mediaFile.getUri() == null) {
                    // The video thumbnail is fetched on an io thread and its result delivered on
                    // the main thread.
                    MediaController.getInstance().getVideoThumbnailBase64Observable(mediaFile.getPath())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<String>() {
                                @Override
                                public void call(String s) {
                                    if (s != null) {
                                        // Rebinding this position reruns convert, which now finds
                                        // the URI and shows it without another fetch.
                                        mediaFile.setUri(Uri.parse(s));
                                        notifyItemChanged(position);
                                    } else {
                                        // Storing the placeholder on failure stops later binds
                                        // from retrying the fetch.
                                        mediaFile.setUri(Uri.parse(normalUriStr));
                                    }
                                }
                            });
                }
            }
            // Decoded at the cell size, with the file's orientation passed along.
            sdv.setController(FrescoConfig.getDraweeController(mediaFile.getUri() != null ? mediaFile.getUri() : Uri.parse(normalUriStr),
                    sdv.getController(), photoWidth, photoWidth, mediaFile.getOrientation()));

            //选中处理
            boolean isChecked = !isShowChecked ? false
                    : isSingleChoose ? checkedPosition == position
                    : selectedFileMap.containsKey(mediaFile.getPath());

            sdv_check.setVisibility(isChecked ? View.VISIBLE : View.GONE);

            TextView tv_nook = holder.getView(R.id.tv_adapter_album_nook);
            // Files that failed the throwArea check are dimmed to 30% and labelled;
            // photoOnItemClickListener ignores taps on them.
            tv_nook.setVisibility(mediaFile.isSizeOk() ? View.GONE : View.VISIBLE);
            sdv.setAlpha(mediaFile.isSizeOk() ? 1.0f : 0.3f);
        }
    }

    /**
     * Renders the user's posters in the grid; type 0 is an image, type 2 a video, and other types
     * get only the placeholder.
     */
    private class PosterAdapter extends BaseAdapter<Poster> {

        public PosterAdapter(Context context, int layoutId, List<Poster> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(final BaseViewHolder holder, final Poster poster, int position) {

            SimpleDraweeView sdv = holder.getView(R.id.sdv_adapter_album_photo);
            sdv.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            sdv.getHierarchy().setPlaceholderImage(poster.getType() == 2 ? R.mipmap.ic_video_n : R.mipmap.ic_defaultpic_n);
            sdv.setLayoutParams(photoParams);
            TextView tv_time = holder.getView(R.id.tv_adapter_album_time);
            SimpleDraweeView sdv_check = holder.getView(R.id.sdv_adapter_album_check);

            //添加视频及时长标识
            if (poster.getType() == 0) {
                tv_time.setVisibility(View.GONE);
                String img = poster.getThumbnailUrl() != null ? poster.getThumbnailUrl() : poster.getUrl();
                // Image posters decode at cell size, preferring the thumbnail URL over the full
                // URL.
                sdv.setController(FrescoConfig.getDraweeController(Uri.parse(img), sdv.getController(), photoWidth, photoWidth));
            } else if (poster.getType() == 2) {
                tv_time.setVisibility(View.VISIBLE);
                tv_time.setText(getVideoTime(1000 * 250));
                // Video posters decode their thumbnail, or the full URL, at dp48.
                sdv.setController(FrescoConfig.getDraweeController(Uri.parse(poster.getThumbnailUrl() != null ? poster.getThumbnailUrl() : poster.getUrl()), sdv.getController(), dp48, dp48));
            }

            //选中处理
            boolean isChecked = !isShowChecked ? false
                    : isSingleChoose ? checkedPosition == position
                    : selectedFileMap.containsKey(poster.getUrl());

            sdv_check.setVisibility(isChecked ? View.VISIBLE : View.GONE);

            TextView tv_nook = holder.getView(R.id.tv_adapter_album_nook);
            tv_nook.setVisibility(poster.isSizeOk() ? View.GONE : View.VISIBLE);
            sdv.setAlpha(poster.isSizeOk() ? 1.0f : 0.3f);
        }
    }

    /**
     * Opens an album: fills the matching grid and slides the panels left.
     */
    private RecyclerViewClickListener.OnItemClickListener albumOnItemClickListener = new RecyclerViewClickListener.OnItemClickListener() {
        @Override
        public void onItemClick(final int position, View view) {

            //海报、视频相册未加载完，点击无效
            boolean isPoster = isNeedPoster && position == 0;
            boolean isVideo = isNeedVideo && ((isNeedPoster && position == 1) || (!isNeedPoster && position == 0));
            // Taps on the reserved albums are ignored until their load has finished.
            if ((isPoster && !isPosterFinish) || (isVideo && !isVideoFinish))
                return;

            VIEW_MODE = 2;
            // Selection is per album, so any check mark from a previously opened album is dropped.
            checkedPosition = -1;
            checkedPath = null;

            if (isPoster) {
                if (posterAdapter == null)
                    initPosterAdapter();
                rv_photo.setVisibility(View.GONE);
                rv_poster.setVisibility(View.VISIBLE);
                // Each opening starts at the top of the grid.
                rv_poster.scrollToPosition(0);
                isShowPoster = true;
            } else {
                rv_photo.setVisibility(View.VISIBLE);
                rv_poster.setVisibility(View.GONE);
                // For video and local albums the row position indexes albums directly, since the
                // rows mirror that list.
                photoAdapter.setDatas(albums.get(position).getMediaFileList());
                rv_photo.scrollToPosition(0);
                isShowPoster = false;
            }

            // Both panels slide together over 300 ms: the album list off to the left and the grid
            // in from the right; backToAlbum reverses it.
            rl_album.animate().translationX(-screenWidth).setDuration(300).start();
            rl_photo.animate().translationX(0).setDuration(300).start();

            // PhotoReplaceActivity is told to show its back control once the grid is up.
            if (getActivity() instanceof PhotoReplaceActivity)
                ((PhotoReplaceActivity) getActivity()).showBack();
        }
    };

    /**
     * Handles taps in both grids; position refers to posterAdapter when isShowPoster is true, else
     * photoAdapter.
     */
    private RecyclerViewClickListener.OnItemClickListener photoOnItemClickListener = new RecyclerViewClickListener.OnItemClickListener() {
        @Override
        public void onItemClick(int position, View view) {
            //尺寸不符合要求，点击无效
            if (isShowPoster) {
                // Unusable posters are ignored, so neither the listener nor the check mark sees
                // them.
                if (!posterAdapter.getDatas().get(position).isSizeOk())
                    return;
                if (selectListener != null)
                    selectListener.onSelectPoster(posterAdapter.getDatas().get(position));
            } else {
                if (!photoAdapter.getDatas().get(position).isSizeOk())
                    return;
                // A registered selectListener takes precedence over the RxBus post.
                if (selectListener != null)
                    selectListener.onSelectLocalFile(photoAdapter.getDatas().get(position));
                else // PhotoSelect and PhotoReplace take the pick as an RxBus event
                    RxBus.getDefault().post(photoAdapter.getDatas().get(position));
            }
            // Marks move only when check marks are on; the old position is rebound first so it
            // loses its mark, then the new one.
            if (isShowChecked) {
                if (isShowPoster) {
                    if (isSingleChoose) {
                        if (checkedPosition >= 0)
                            posterAdapter.notifyItemChanged(checkedPosition);
                        checkedPosition = position;
                    }
                    posterAdapter.notifyItemChanged(position);
                } else {
                    if (checkedPosition >= 0)
                        photoAdapter.notifyItemChanged(checkedPosition);
                    checkedPosition = position;
                    photoAdapter.notifyItemChanged(position);
                }
            }
        }
    };

    /**
     * Returns 1 while the album list shows and 2 after an album is opened, until backToAlbum.
     */
    public int getViewMode() {
        return VIEW_MODE;
    }

    public void backToAlbum() {
        VIEW_MODE = 1;
        if(isShowPoster) {
            // checkedPosition is cleared before the rebind so convert sees -1 and hides the mark;
            // the saved value tells which row to redraw.
            int tempPosition = checkedPosition;
            checkedPosition = -1;
            if (tempPosition >= 0)
                posterAdapter.notifyItemChanged(tempPosition);
        }
        rl_album.animate().translationX(0).setDuration(300).start();
        rl_photo.animate().translationX(screenWidth).setDuration(300).start();
    }


    /**
     * Once set, local picks go to onSelectLocalFile instead of RxBus; posters are reported only
     * through this listener.
     */
    public void setSelectListener(OnPhotoAlbumSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Receives taps on usable grid items: local photos or videos, and posters.
     */
    public interface OnPhotoAlbumSelectListener {
        void onSelectLocalFile(MediaFile mediaFile);

        void onSelectPoster(Poster poster);
    }
}
