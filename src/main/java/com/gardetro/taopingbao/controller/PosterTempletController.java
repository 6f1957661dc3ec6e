/*
 * Builds poster template lists, downloads template packages and uploads images and files,
 * reporting results through listener interfaces on the Android main thread. Template lists merge a
 * server list for a change area with the local GreenDao rows whose files still exist on disk, and
 * group them by template type. Downloads fetch a zip over FTP, unzip it into a per-template
 * directory and save the row. Uploads share one pattern: compute a digest with
 * FileUtil.getFileMD5, name the remote file digest plus suffix, stream progress, keep only the
 * last progress item, then register the file with a server API.
 */
package com.gardetro.taopingbao.controller;

import android.graphics.Bitmap;
import android.util.Log;

import com.gardetro.mylibrary.util.JsonUtil;
import com.gardetro.taopingbao.bean.poster.Poster;
import com.gardetro.taopingbao.bean.poster.PosterTemplet;
import com.gardetro.taopingbao.bean.poster.TempletType;
import com.gardetro.taopingbao.common.Constants;
import com.gardetro.taopingbao.db.GreenDaoManager;
import com.gardetro.taopingbao.db.PosterTempletDao;
import com.gardetro.taopingbao.modules.network.ftp.FtpManager;
import com.gardetro.taopingbao.modules.network.ftp.FtpUpDownProgress;
import com.gardetro.taopingbao.modules.network.http.RxService;
import com.gardetro.taopingbao.modules.network.http.TransformUtils;
import com.gardetro.taopingbao.modules.network.http.api.PosterApi;
import com.gardetro.taopingbao.modules.network.http.api.UserApi;
import com.gardetro.taopingbao.modules.network.http.retry.RetryWithFtpTokenExprie;
import com.gardetro.taopingbao.modules.network.http.subscriber.BaseSubscriber;
import com.gardetro.taopingbao.modules.sp.UserSP;
import com.gardetro.taopingbao.util.FileUtil;
import com.gardetro.taopingbao.util.ZipUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.greendao.query.QueryBuilder;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PosterTempletController {

    /**
     * Creates the shared instance on first call and returns it after that; the class has no
     * instance fields, so the object carries no state between calls.
     */
    public static PosterTempletController getInstance() {
        if (mInstance == null) {
            mInstance = new PosterTempletController();
        }
        return mInstance;
    }

    private static PosterTempletController mInstance;

    /**
     * Each subscription runs a fresh query on the subscribing thread and emits one list: rows
     * whose Postertypeid equals sordId, ordered by Changepicarea ascending.
     */
    public Observable<List<PosterTemplet>> getTempletsBySortid(final long sordId) {
        return Observable.create(new Observable.OnSubscribe<List<PosterTemplet>>() {
            @Override
            public void call(Subscriber<? super List<PosterTemplet>> subscriber) {
                QueryBuilder<PosterTemplet> queryBuilder = GreenDaoManager.getInstance().getDaoSession()
                        .getPosterTempletDao().queryBuilder();
                queryBuilder.where(PosterTempletDao.Properties.Postertypeid.eq(sordId));
                queryBuilder.orderAsc(PosterTempletDao.Properties.Changepicarea);
                subscriber.onNext(queryBuilder.list());
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Local side of getAreaTempletList: rows for one change area, newest Updatetime first, so a
     * template saved by downloadTemplet (which stamps the current time) comes first.
     */
    private Observable<List<PosterTemplet>> getTempletsByAreaFromDb(final int changeArea) {
        return Observable.create(new Observable.OnSubscribe<List<PosterTemplet>>() {
            @Override
            public void call(Subscriber<? super List<PosterTemplet>> subscriber) {
                QueryBuilder<PosterTemplet> queryBuilder = GreenDaoManager.getInstance().getDaoSession()
                        .getPosterTempletDao().queryBuilder();
                queryBuilder.where(PosterTempletDao.Properties.Changepicarea.eq(changeArea));
                queryBuilder.orderDesc(PosterTempletDao.Properties.Updatetime);
                List<PosterTemplet> templets = queryBuilder.list();
                subscriber.onNext(templets);
                subscriber.onCompleted();
            }
        });
    }
    /**
     * Server list for the same area; the second argument "1" is passed unchanged to the API.
     */
    private Observable<List<PosterTemplet>> getTempletsByAreaFromWeb(int changeArea) {
        return RxService.createApi(PosterApi.class)
                .getPosterTempletByAreaNum(String.valueOf(changeArea), "1");
    }

    /**
     * Keys come only from templetTypes, so every type gets a list, even an empty one, and templets
     * whose type id matches no type are dropped. Input order is kept inside each list. Example:
     * types {1, 2} and templets a(1), b(3), c(1) give {1: [a, c], 2: []}. Returns null if either
     * argument is null.
     */
    private Map<Long, List<PosterTemplet>> getTypeTempletMap(List<TempletType> templetTypes, List<PosterTemplet> templets) {
        if (templetTypes == null || templets == null) return null;
        Map<Long, List<PosterTemplet>> typeTempletMap = new HashMap<>();
        for (TempletType type : templetTypes) {
            typeTempletMap.put(type.getId(), new ArrayList<PosterTemplet>());
        }
        for (PosterTemplet templet : templets) {
            if (typeTempletMap.containsKey(templet.getPostertypeid())) {
                typeTempletMap.get(templet.getPostertypeid()).add(templet);
            }
        }
        return typeTempletMap;
    }

    /**
     * 获取分区模板：本地已下载的在前，其余网络模板在后，并按类型分组
     */
    public void getAreaTempletList(final int changeArea, final OnMakingTempletDataListener onMakingTempletDataListener) {
        // Results travel through these per-call lists rather than through emitted items. They are
        // created at the start of every call and read back in the callbacks.
        final List<TempletType> templetTypes = new ArrayList<>();
        final List<PosterTemplet> dbTemplets = new ArrayList<>();
        final List<PosterTemplet> webTemplets = new ArrayList<>();
        // Filled in doOnCompleted and handed to the listener in onCompleted.
        final Map<Long, List<PosterTemplet>> typeTempletMap = new HashMap<>();
        // The steps run strictly in turn: fetch types, store them, fetch the web list, load the DB
        // list, flatten it to single templets, and filter those against the disk. Each flatMap
        // starts only after the item before it arrives.
        RxService.createApi(PosterApi.class).getTempletType()
                .compose(TransformUtils.<List<TempletType>>all_io())
                .flatMap(new Func1<List<TempletType>, Observable<List<PosterTemplet>>>() {
                    @Override
                    public Observable<List<PosterTemplet>> call(List<TempletType> templetTypeList) {
                        Log.d("PosterTempletCtrl", "getAreaTempletList, templetTypes.size = " + templetTypeList.size());
                        // insertOrReplace overwrites a row with the same key, so repeated calls
                        // refresh the stored types instead of adding copies.
                        templetTypes.addAll(templetTypeList);
                        for (TempletType templetType : templetTypes) {
                            GreenDaoManager.getInstance().getDaoSession()
                                    .getTempletTypeDao().insertOrReplace(templetType);
                        }
                        return getTempletsByAreaFromWeb(changeArea);
                    }
                })
                .compose(TransformUtils.<List<PosterTemplet>>all_io())
                .flatMap(new Func1<List<PosterTemplet>, Observable<List<PosterTemplet>>>() {
                    @Override
                    public Observable<List<PosterTemplet>> call(List<PosterTemplet> posterTemplets) {
                        Log.d("PosterTempletCtrl", "getAreaTempletList, webTemplets.size = " + posterTemplets.size());
                        // The whole web list is kept here; web entries that are also installed
                        // locally are removed later in the filter.
                        webTemplets.addAll(posterTemplets);
                        return getTempletsByAreaFromDb(changeArea);
                    }
                })
                .concatMap(new Func1<List<PosterTemplet>, Observable<PosterTemplet>>() {
                    @Override
                    public Observable<PosterTemplet> call(List<PosterTemplet> posterTemplets) {
                        Log.d("PosterTempletCtrl", "getAreaTempletList, dbTemplets.size = " + posterTemplets.size());
                        return Observable.from(posterTemplets);
                    }
                })
                .filter(new Func1<PosterTemplet, Boolean>() {
                    @Override
                    public Boolean call(PosterTemplet posterTemplet) {
                        // A row whose files are missing is stale: its directory and DB row are
                        // deleted and it is left out. A row whose files exist is marked as present
                        // locally and moved to dbTemplets. webTemplets.remove matches with
                        // PosterTemplet.equals, so the web copy is dropped only when equals
                        // matches the DB object.
                        boolean isexist = FileUtil.checkTempletExist(posterTemplet.getPostertypeid(), posterTemplet.getId());
                        Log.d("PosterTempletCtrl", "getAreaTempletList, dbTemplets, filter, isexist = " + isexist);
                        if (!isexist) {
                            FileUtil.deleteTempletDir(posterTemplet.getPostertypeid(), posterTemplet.getId());
                            GreenDaoManager.getInstance().getDaoSession().getPosterTempletDao().delete(posterTemplet);
                        } else {
                            webTemplets.remove(posterTemplet);
                            posterTemplet.setLocaLExist(true);
                            dbTemplets.add(posterTemplet);
                        }
                        return isexist;
                    }
                })
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        Log.d("PosterTempletCtrl", "getAreaTempletList, onCompleted, thread=" + Thread.currentThread().getName());
                        Log.d("PosterTempletCtrl", "getAreaTempletList, db.size=" + dbTemplets.size() + ", web.size=" + webTemplets.size());
                        dbTemplets.addAll(webTemplets);
                        Log.d("PosterTempletCtrl", "getAreaTempletList, add_after templet.size=" + dbTemplets.size());
                        typeTempletMap.putAll(getTypeTempletMap(templetTypes, dbTemplets));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PosterTemplet>() {
                    @Override
                    public void onCompleted() {
                        Log.d("PosterTempletCtrl", "getAreaTempletList, onCompleted, thread=" + Thread.currentThread().getName() + ", end...");
                        if (onMakingTempletDataListener != null) {
                            onMakingTempletDataListener.onCompleted(templetTypes, typeTempletMap, dbTemplets);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("PosterTempletCtrl", "getAreaTempletList, onCompleted");
                        if (onMakingTempletDataListener != null) {
                            onMakingTempletDataListener.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(PosterTemplet posterTemplet) {
                    }
                });
    }


    /**
     * 下载海报模板
     */
    public void downloadTemplet(final PosterTemplet templet, final OnTempletDownloadListener onTempletDownloadListener) {
        // Each template gets its own directory keyed by type id and template id; the zip name from
        // the server is joined onto it.
        final String saveDir = FileUtil.getTempletsDir(templet.getPostertypeid(), templet.getId());
        final String zipPath = saveDir + "/" + templet.getZipurl();
        // The zip name comes from server data, so a name such as "../x.zip" could resolve outside
        // saveDir. Such a path is reported as an error and nothing is downloaded.
        if (!isInsideDir(saveDir, zipPath)) {
            Log.d("PosterTempletCtrl", "ftpDownload invalid zip path: " + templet.getZipurl());
            if (onTempletDownloadListener != null) {
                onTempletDownloadListener.onError("invalid zip path");
            }
            return;
        }

        // Emits FtpUpDownProgress items during the transfer; RetryWithFtpTokenExprie decides when
        // a failed download is resubscribed.
        new FtpManager().getFtpDownloadObservable(templet.getZipurl(), zipPath)
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithFtpTokenExprie())
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        Log.d("PosterTempletCtrl", "ftpDownload doOnCompleted...");
                        boolean isZipSuccess = ZipUtils.unzipFile(zipPath, saveDir);
                        Log.d("PosterTempletCtrl", "解压 isSuccess = " + isZipSuccess);
                        if (!isZipSuccess) {
                            throw new IllegalStateException("unzip failed");
                        }
                        templet.setUpdatetime(System.currentTimeMillis());
                        Log.d("PosterTempletCtrl", "保存到数据库，" + JsonUtil.toJson(templet));
                        GreenDaoManager.getInstance().getDaoSession().getPosterTempletDao()
                                .insertOrReplace(templet);
                    }
                })
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FtpUpDownProgress>() {
                    @Override
                    public void onCompleted() {
                        Log.d("PosterTempletCtrl", "ftpDownload onCompleted...end...");
                        if (onTempletDownloadListener != null) {
                            onTempletDownloadListener.onCompleted();
                        }
                        // Reports the download to the server without waiting for it; both result
                        // and error are ignored.
                        RxService.createApi(PosterApi.class).updateDownloadCount(String.valueOf(templet.getId()))
                                .compose(TransformUtils.all_io())
                                .subscribe(new BaseSubscriber<Object>() {
                                    @Override
                                    public void onError(Throwable e) {}

                                    @Override
                                    public void onNext(Object o) {}
                                });
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("PosterTempletCtrl", "ftpDownload onError..." + e.getMessage());
                        // Deletes the whole template directory on any failure, including a failed
                        // unzip, so no partial files stay behind for a later checkTempletExist.
                        FileUtil.deleteDir(saveDir);
                        if (onTempletDownloadListener != null) {
                            onTempletDownloadListener.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(FtpUpDownProgress ftpDownloadProgress) {
                        if (onTempletDownloadListener != null) {
                            onTempletDownloadListener.onProgress(ftpDownloadProgress);
                        }
                    }
                });

    }

    /**
     * Canonical paths resolve ".." and symlinks before comparing. A separator is added to the base
     * so "/a/b" does not accept "/a/bc/x". A path equal to the base itself returns false, and so
     * does any IOException.
     */
    private static boolean isInsideDir(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 上传海报
     */
    public Subscription uploadPoster(Observable<Bitmap> posterObservable, final OnFtpUploadListener onFtpUploadListener) {
        // The local file name comes from the current time in milliseconds; the remote name is set
        // later from the file's digest.
        final String imgName = System.currentTimeMillis() + ".jpg";
        final String saveImgPath = FileUtil.getPosterSavePath() + "/" + imgName;
        // Shared by the stages below: flatMap writes the digest and remote name into it, and
        // onNext reads the local path given here.
        final FtpUpDownProgress ftpUpProgress = new FtpUpDownProgress(saveImgPath);
        return posterObservable
                .map(new Func1<Bitmap, File>() {
                    @Override
                    public File call(Bitmap bitmap) {
                        return FileUtil.saveBitmap(bitmap, saveImgPath);
                    }
                })
                .map(new Func1<File, String>() {
                    @Override
                    public String call(File file) {
                        return FileUtil.getFileMD5(file);
                    }
                })
                .flatMap(new Func1<String, Observable<FtpUpDownProgress>>() {
                    @Override
                    public Observable<FtpUpDownProgress> call(String s) {
                        ftpUpProgress.setMd5(s);
                        ftpUpProgress.setFileName(s + FileUtil.getFileSuffix(imgName));
                        return new FtpManager().getFtpUploadObservable(ftpUpProgress)
                                .subscribeOn(Schedulers.io())
                                .retryWhen(new RetryWithFtpTokenExprie());
                    }
                })
                .onBackpressureBuffer()
                .takeLast(1)
                .flatMap(new Func1<FtpUpDownProgress, Observable<Poster>>() {
                    @Override
                    public Observable<Poster> call(FtpUpDownProgress ftpUpDownProgress) {
                        Log.d("PosterTempletCtrl", "uploadPoster, last, ftpUpProgress=" + JsonUtil.toJson(ftpUpDownProgress));
                        // Registers the uploaded file with its total size, digest and local file
                        // name; "1" is passed as is.
                        return RxService.createApi(PosterApi.class)
                                .savePoster(String.valueOf(ftpUpDownProgress.getTotalSize()), ftpUpDownProgress.getMd5(), imgName, "1");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Poster>() {
                    @Override
                    public void onError(Throwable e) {
                        Log.d("PosterTempletCtrl", "uploadPoster, onError = " + e.getMessage());
                        if (onFtpUploadListener != null) {
                            onFtpUploadListener.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(Poster poster) {
                        // The material count stored in UserSP grows by one only after the server
                        // has saved the poster.
                        UserSP.getInstance().setMaterialCount(UserSP.getInstance().getMaterialCount() + 1);
                        if (onFtpUploadListener != null) {
                            onFtpUploadListener.onCompleted(poster, ftpUpProgress.getSaveLocalPath());
                        }
                    }
                });
    }

    /**
     * 上传头像
     */
    public Subscription uploadHeadPicToFtp(final File file, final OnFtpUploadListener onFtpUploadListener) {
        // The upload itself goes through getHttpUploadObservable, not FtpManager. The progress
        // object holds the source path, which is deleted once the request ends.
        final FtpUpDownProgress ftpUpProgress = new FtpUpDownProgress(file.getPath());
        // Wraps the given file in a one-item stream so the digest is computed on the scheduler the
        // chain runs on.
        return Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                subscriber.onNext(file);
                subscriber.onCompleted();
            }
        }).map(new Func1<File, String>() {
            @Override
            public String call(File file) {
                return FileUtil.getFileMD5(file);
            }
        })
                .flatMap(new Func1<String, Observable<FtpUpDownProgress>>() {
                    @Override
                    public Observable<FtpUpDownProgress> call(String s) {
                        ftpUpProgress.setMd5(s);
                        ftpUpProgress.setFileName(s + FileUtil.getFileSuffix(file.getName()));
                        return getHttpUploadObservable(ftpUpProgress)
                                .subscribeOn(Schedulers.io())
                                .retryWhen(new RetryWithFtpTokenExprie());
                    }
                })
                .onBackpressureBuffer()
                .takeLast(1)
                .flatMap(new Func1<FtpUpDownProgress, Observable<String>>() {
                    @Override
                    public Observable<String> call(FtpUpDownProgress ftpUpDownProgress) {
                        Log.d("PosterTempletCtrl", "uploadPoster, last, ftpUpProgress=" + JsonUtil.toJson(ftpUpDownProgress));
                        // Sends only the remote file name (digest plus suffix) to update the
                        // user's head image.
                        return RxService.createApi(UserApi.class)
                                .updateHeadImg(ftpUpProgress.getFileName())
                                .subscribeOn(Schedulers.io());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<String>() {
                    @Override
                    public void onError(Throwable e) {
                        Log.d("PosterTempletCtrl", "uploadPoster, onError = " + e.getMessage());
                        // The source file is deleted on failure as well as on success.
                        FileUtil.deleteFile(ftpUpProgress.getSaveLocalPath());
                        if (onFtpUploadListener != null) {
                            onFtpUploadListener.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        Log.d("PosterTempletCtrl", "uploadPoster, onNext");
                        FileUtil.deleteFile(ftpUpProgress.getSaveLocalPath());
                        Poster poster = new Poster();
                        // Builds the public picture URL from the picture server base, "show/" and
                        // the remote name; no local path is passed back, so the listener gets
                        // null.
                        poster.setUrl(Constants.SERVER_API.SERVER_URL_PICTURE + "show/" + ftpUpProgress.getFileName());
                        if (onFtpUploadListener != null) {
                            onFtpUploadListener.onCompleted(poster, null);
                        }
                    }
                });
    }

    /**
     * 上传本地文件
     *
     * @param localPath 本地文件路径
     * @param onFileThrowListener 上传进度及结果回调
     */
    public Subscription updateLocalFile(final String localPath, final OnFileThrowListener onFileThrowListener) {
        // Same chain as uploadHeadPicToFtp but with progress reporting. It registers the file with
        // savePoster and keeps the local file.
        final File localfile = new File(localPath);
        final FtpUpDownProgress ftpUpProgress = new FtpUpDownProgress(localPath);
        return Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                subscriber.onNext(localfile);
                subscriber.onCompleted();
            }
        }).map(new Func1<File, String>() {
            @Override
            public String call(File file) {
                return FileUtil.getFileMD5(file);
            }
        })
                .flatMap(new Func1<String, Observable<FtpUpDownProgress>>() {
                    @Override
                    public Observable<FtpUpDownProgress> call(String s) {
                        ftpUpProgress.setMd5(s);
                        ftpUpProgress.setFileName(s + FileUtil.getFileSuffix(localPath));

                        return getHttpUploadObservable(ftpUpProgress).subscribeOn(Schedulers.io()).retryWhen(new RetryWithFtpTokenExprie());
                    }
                }).onBackpressureBuffer()
                .doOnNext(new Action1<FtpUpDownProgress>() {
                    @Override
                    public void call(FtpUpDownProgress ftpUpDownProgress) {
                        if (onFileThrowListener != null) {
                            onFileThrowListener.onProgress(ftpUpProgress);
                        }
                    }
                })
                .takeLast(1)
                .flatMap(new Func1<FtpUpDownProgress, Observable<Poster>>() {
                    @Override
                    public Observable<Poster> call(FtpUpDownProgress ftpUpDownProgress) {
                        Log.d("PosterTempletCtrl", "uploadVideo, last, ftpUpProgress=" + JsonUtil.toJson(ftpUpDownProgress));
                        // Registers the upload under the local file's own name rather than the
                        // remote digest name.
                        return RxService.createApi(PosterApi.class)
                                .savePoster(String.valueOf(ftpUpDownProgress.getTotalSize()),
                                        ftpUpDownProgress.getMd5(), localfile.getName(), "1")
                                .subscribeOn(Schedulers.io());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Poster>() {
                    @Override
                    public void onError(Throwable e) {
                        Log.d("PosterTempletCtrl", "uploadPoster, onError = " + e.getMessage());
                        if (onFileThrowListener != null) {
                            onFileThrowListener.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(Poster poster) {
                        UserSP.getInstance().setMaterialCount(UserSP.getInstance().getMaterialCount() + 1);
                        if (onFileThrowListener != null) {
                            onFileThrowListener.onCompleted(poster);
                        }
                    }
                });
    }

    /**
     * Adapts OkGo's callback upload to an Observable. Items are emitted only from upProgress, and
     * onSuccess completes without emitting, so the last item seen by takeLast(1) is the last
     * progress update.
     */
    private Observable<FtpUpDownProgress> getHttpUploadObservable(final FtpUpDownProgress ftpUpProgress) {
        return Observable.create(new Observable.OnSubscribe<FtpUpDownProgress>() {
            @Override
            public void call(final Subscriber<? super FtpUpDownProgress> subscriber) {
                try {
                    File file = new File(ftpUpProgress.getSaveLocalPath());
                    // The total size is set before the request so onSuccess can mark the transfer
                    // as complete with it.
                    ftpUpProgress.setTotalSize(file.length());
                    ((PostRequest) OkGo.post(Constants.SERVER_API.SERVER_URL_PICTURE + "upload")
                            .tag("upload")
                            .params(ftpUpProgress.getFileName(), file, ftpUpProgress.getFileName()))
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    // Forces transferSize up to the total size so that the shared
                                    // progress object reads as complete after success.
                                    ftpUpProgress.setTransferSize(ftpUpProgress.getTotalSize());
                                    subscriber.onCompleted();
                                }

                                @Override
                                public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                                    Log.d("PosterTempletCtrl", "okGo, upload, upProgress = " + progress);
                                    if (ftpUpProgress == null) return;
                                    ftpUpProgress.setTransferSize(currentSize);
                                    // Turns the 0 to 1 fraction into a whole percent and emits
                                    // only when that percent rises. Example: 0.257 gives 25 and is
                                    // emitted; a later 0.259 also gives 25 and is skipped. Every
                                    // emission is the same mutated object.
                                    long progressInt = (long) (progress * 100);
                                    if (progressInt > ftpUpProgress.getProgress()) {
                                        ftpUpProgress.setProgress(progressInt);
                                        subscriber.onNext(ftpUpProgress);
                                    }
                                }

                                @Override
                                public void onError(Call call, Response response, Exception e) {
                                    subscriber.onError(e);
                                }
                            });
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * 删除本地海报相关
     */
    public Observable<Boolean> delLocalTemplets(final List<PosterTemplet> templets) {
        // For each templet, deletes the DB row, then its type/id directory; emits true once when
        // the loop ends. The work runs on the subscribing thread.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                for (PosterTemplet templet : templets) {
                    GreenDaoManager.getInstance().getDaoSession().getPosterTempletDao().delete(templet);
                    FileUtil.deleteTempletDir(templet.getPostertypeid(), templet.getId());
                }
                subscriber.onNext(true);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Receives the fetched types, the merged list grouped by type id, and the merged list itself
     * with local templates first.
     */
    public interface OnMakingTempletDataListener {
        void onCompleted(List<TempletType> templetTypes, Map<Long, List<PosterTemplet>> typeTempletMap, List<PosterTemplet> templets);

        void onError(String e);
    }

    /**
     * Callbacks for downloadTemplet; onProgress gets each FTP progress item on the main thread.
     */
    public interface OnTempletDownloadListener {
        void onProgress(FtpUpDownProgress ftpDownloadProgress);

        void onCompleted();

        void onError(String msg);
    }

    /**
     * For uploadPoster, localPath is the saved JPEG path; for uploadHeadPicToFtp it is null.
     */
    public interface OnFtpUploadListener {
        void onCompleted(Poster poster, String localPath);

        void onError(String msg);
    }

    /**
     * Callbacks for updateLocalFile; onProgress fires once per percent increase reported by the
     * HTTP upload.
     */
    public interface OnFileThrowListener {
        void onProgress(FtpUpDownProgress ftpUpProgress);

        void onCompleted(Poster poster);

        void onError(String msg);
    }
}
