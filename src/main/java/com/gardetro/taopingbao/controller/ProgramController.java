/*
 * Builds program XML and request maps for placing posters (pictures and videos) on display
 * programs, sends them to the program HTTP APIs, and pushes an update command to each device the
 * server returns, over XMPP. Private builders splice Clip elements into a program's content XML
 * and preview XML, and fill a param object with the save map, the update command and program
 * defaults. Single-item Observables wrap these builders so the public pipelines can chain them
 * between network calls. throwPoster runs once per bound user, throwPosters once per goods entry,
 * throwPosters3 once for a given order, and removePoster once per program holding the poster. Each
 * pipeline shares one param object across its stages and reduces to the last server response. It
 * reports to a listener on the Android main thread, and the device messages are fired without
 * being awaited.
 */
package com.gardetro.taopingbao.controller;

import android.text.TextUtils;
import android.util.Log;

import com.gardetro.mylibrary.modules.xmpp.XmppManager;
import com.gardetro.mylibrary.util.JsonUtil;
import com.gardetro.taopingbao.bean.BaseResponse;
import com.gardetro.taopingbao.bean.device.DeviceDto;
import com.gardetro.taopingbao.bean.goods.goodsnew.GoodsMap;
import com.gardetro.taopingbao.bean.message.CommandWaitJSON;
import com.gardetro.taopingbao.bean.message.cmd.CmdUpdatePaper;
import com.gardetro.taopingbao.bean.poster.NewThrowParam;
import com.gardetro.taopingbao.bean.poster.Poster;
import com.gardetro.taopingbao.bean.poster.PosterThrowParam;
import com.gardetro.taopingbao.bean.poster.ThrowArea;
import com.gardetro.taopingbao.bean.program.MaterialUrl;
import com.gardetro.taopingbao.bean.program.ProgramData;
import com.gardetro.taopingbao.bean.program.ProgramSaveResponse;
import com.gardetro.taopingbao.bean.program.ProgrammeDescribe;
import com.gardetro.taopingbao.bean.user.User;
import com.gardetro.taopingbao.modules.network.http.RxService;
import com.gardetro.taopingbao.modules.network.http.TransformUtils;
import com.gardetro.taopingbao.modules.network.http.api.OrderApi;
import com.gardetro.taopingbao.modules.network.http.api.PosterApi;
import com.gardetro.taopingbao.modules.network.http.api.ProgramApi;
import com.gardetro.taopingbao.modules.network.http.exception.HttpException;
import com.gardetro.taopingbao.modules.network.http.retry.RetryWithSessionExprie;
import com.gardetro.taopingbao.modules.network.http.retry.RetryWithXmppConnectExprie;
import com.gardetro.taopingbao.modules.network.http.subscriber.XmppMsgSubscriber;
import com.gardetro.taopingbao.modules.sp.UserSP;
import com.gardetro.taopingbao.util.FormatUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Singleton helper whose only state is the lazily created instance, the name formatter and the
 * animation table; all request state lives in the param objects passed through each call.
 */
public class ProgramController {
    /**
     * Created on the first getInstance call and then returned to every caller.
     */
    private static ProgramController mInstance;

    /**
     * Produces the 14-digit yyyyMMddHHmmss prefix of names given to programs created by
     * getNewThrowParam.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
    /**
     * Thirteen transition names; a picture clip gets one at random via nextInt(13), an index from
     * 0 to 12, except in multi-poster area placements, which use DepthPage.
     */
    private String[] randomAnimType = new String[]{
            "Default",
            "Accordion",
            "BackgroundToForeground",
            "CubeIn",
            "CubeOut",
            "DepthPage",
            "FlipHorizontal",
            "FlipVertical",
            "ForegroundToBackground",
            "RotateDown",
            "RotateUp",
            "Stack",
            "ZoomIn",
    };

    /**
     * Lazy creation without locking; every later call returns the same object.
     */
    public static ProgramController getInstance() {
        if (mInstance == null) {
            mInstance = new ProgramController();
        }
        return mInstance;
    }

    /**
     * Fallback program for getPosterThrowParam: a 1920x1080 canvas with a single MULTIMEDIA window
     * covering it and no clips, so the window-tag search always finds something to splice into.
     */
    private String getDefaultProgramXml() {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
                "<Program resolution=\"1920*1080\" x=\"0\" y=\"0\" w=\"1920\" h=\"1080\">" +
                "<Background><Clip type=\"picture\"></Clip><color></color></Background>" +
                "<Layout><Window type=\"MULTIMEDIA\" x=\"0\" y=\"0\" w=\"1920\" h=\"1080\"></Window></Layout>" +
                "</Program>";
    }

    /**
     * Same layout sized to a placement area; for width 1080 and height 1920 the root reads
     * resolution="1080*1920" w="1080" h="1920" and the window gets the same size.
     */
    private String getDefaultProgramXml(Integer width, Integer height) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
                "<Program resolution=\"" + width + "*" + height + "\" x=\"0\" y=\"0\" w=\"" + width + "\" h=\"" + height + "\">" +
                "<Background><Clip type=\"picture\"></Clip><color></color></Background>" +
                "<Layout><Window type=\"MULTIMEDIA\" x=\"0\" y=\"0\" w=\"" + width + "\" h=\"" + height + "\"></Window></Layout>" +
                "</Program>";
    }

    /**
     * Returns the first case-insensitive match of reg in text, or null when nothing matches;
     * callers use the null to fall back to default XML.
     */
    private String getCompleteUrl(String text, String reg) {
        Pattern p = Pattern.compile(reg, Pattern.CASE_INSENSITIVE);
        Matcher matcher = p.matcher(text);
        boolean find = matcher.find();
        if (find == true) {
            return matcher.group();
        } else {
            return null;
        }
    }

    /**
     * Splices the posters into the program's content XML and preview XML right after the opening
     * MULTIMEDIA window tag. It records each poster URL as a material and fills the save map, plus
     * the release map for new placements. It also sets the update command on throwParam. New
     * programs (id 0) get fixed defaults and an "add" command. Existing ones get "modify" or "add"
     * from the throw type, plus a queued command entry. Expects throwParam to already hold a
     * ProgramData.
     */
    private PosterThrowParam getPosterThrowParam(PosterThrowParam throwParam, List<Poster> posters) {
        ProgramData program = throwParam.getProgramData();
        // When the program already has a material list, the posters are appended to that same
        // list; otherwise a new list is started.
        List<MaterialUrl> materialUrls = program.getUserMaterialList();
        if (materialUrls == null) {
            materialUrls = new ArrayList<>();
        }
        String connectXml;
        // Stored content and preview are each used only when present and non-empty; either one can
        // fall back to the default independently of the other.
        if (program.getProgrammeDescribe() != null && !TextUtils.isEmpty(program.getProgrammeDescribe().getContent())) {
            connectXml = program.getProgrammeDescribe().getContent();
        } else {
            connectXml = getDefaultProgramXml();
        }
        String preConnectXml;
        if (program.getProgrammeDescribe() != null && !TextUtils.isEmpty(program.getProgrammeDescribe().getPreviewcontent())) {
            preConnectXml = program.getProgrammeDescribe().getPreviewcontent();
        } else {
            preConnectXml = getDefaultProgramXml();
        }

        // Matches from the first "<Window" up to the first ">" after "MULTIMEDIA". With the
        // default XML it captures <Window type="MULTIMEDIA" x="0" y="0" w="1920" h="1080">.
        String reg = "<Window(.+?)MULTIMEDIA(.+?)>";
        String areaWindow = getCompleteUrl(connectXml, reg);
        // If the stored content has no such window, both XMLs are reset to the default, dropping
        // any stored preview, so that the splice below always has an anchor.
        if (areaWindow == null) {
            connectXml = getDefaultProgramXml();
            preConnectXml = getDefaultProgramXml();
            areaWindow = getCompleteUrl(connectXml, reg);
        }

        // Both buffers start with the found tag, so replacing the tag with buffer text keeps the
        // tag and places the new clips directly after it, ahead of any clips already in the
        // window. The preview is searched for the tag taken from the content XML.
        StringBuffer sbCon = new StringBuffer(areaWindow);
        StringBuffer sbPreCon = new StringBuffer(areaWindow);
        Random r = new Random();
        for (Poster poster : posters) {
            materialUrls.add(new MaterialUrl(poster.getUrl()));
            // The animation is drawn once per poster and shared by that poster's content clip and
            // preview clip, so both play the same transition.
            String animType = randomAnimType[r.nextInt(randomAnimType.length)];
            // Type 2 becomes a video clip and type 0 a 15-second picture clip. Any other type
            // still gets a material entry but no clip.
            if (poster.getType() == 2) {
                sbCon.append("<Clip format=\"video\" >" + poster.getUrl() + "</Clip>");
                // The preview shows the thumbnail when one is set and falls back to the full URL
                // otherwise.
                sbPreCon.append("<Clip format=\"video\" >" + (!TextUtils.isEmpty(poster.getThumbnailUrl()) ? poster.getThumbnailUrl() : poster.getUrl()) + "</Clip>");
            } else if (poster.getType() == 0) {
                sbCon.append("<Clip format=\"picture\" time=\"15\" animType=\"" + animType + "\" >" + poster.getUrl() + "</Clip>");
                sbPreCon.append("<Clip format=\"picture\" time=\"15\" animType=\"" + animType + "\" >" + (!TextUtils.isEmpty(poster.getThumbnailUrl()) ? poster.getThumbnailUrl() : poster.getUrl()) + "</Clip>");
            }
        }

        // String.replace is literal and replaces every occurrence, so each identical window tag
        // receives the same clips.
        connectXml = connectXml.replace(areaWindow, sbCon.toString());
        preConnectXml = preConnectXml.replace(areaWindow, sbPreCon.toString());

        // Stays null on the modify path, so setReleaseProgramParam below is only called when a
        // release is needed.
        Map<String, String> releaseProgramParam = null;
        Map<String, String> saveProgramParam = new HashMap<>();
        // An id of 0 marks a program the server has not stored yet. It gets fixed type, category,
        // orientation, 1920x1080 size and source flag, plus a fresh describe holding both XMLs.
        if (program.getId() == 0) {
            program.setType(0);
            program.setCategoryid(1);
            program.setOrientation(1);
            program.setScreenwidth("1920");
            program.setScreenheight("1080");
            program.setSourceflag(1);

            ProgrammeDescribe programmeDescribe = new ProgrammeDescribe();
            programmeDescribe.setId(0);
            programmeDescribe.setContent(connectXml);
            programmeDescribe.setPreviewcontent(preConnectXml);
            program.setProgrammeDescribe(programmeDescribe);

            // Release settings for a new placement: the serialized play rule, play type "0" and
            // the owning user.
            releaseProgramParam = new HashMap<>();
            releaseProgramParam.put("singPlayJSON", JsonUtil.toJson(throwParam.getPlayRuleJSON()));
            releaseProgramParam.put("programmePlayType", "0");
            releaseProgramParam.put("userid", throwParam.getUserid());

            CmdUpdatePaper cmdUpdatePaper = new CmdUpdatePaper();
            cmdUpdatePaper.setType("add");
            throwParam.setCmdUpdatePaper(cmdUpdatePaper);
        } else {
            // For an existing program the describe must be non-null, since it is written into
            // directly.
            program.getProgrammeDescribe().setContent(connectXml);
            program.getProgrammeDescribe().setPreviewcontent(preConnectXml);

            CmdUpdatePaper cmdUpdatePaper = new CmdUpdatePaper();
            // PROGRAM_MODIFY re-sends the same program as "modify"; any other throw type on an
            // existing program is released again as "add" with a release map.
            if (throwParam.getThrowType().equals(PosterThrowParam.PROGRAM_MODIFY)) {
                cmdUpdatePaper.setType("modify");
            } else {
                cmdUpdatePaper.setType("add");
                releaseProgramParam = new HashMap<>();
                releaseProgramParam.put("singPlayJSON", JsonUtil.toJson(throwParam.getPlayRuleJSON()));
                releaseProgramParam.put("programmePlayType", "0");
                releaseProgramParam.put("userid", throwParam.getUserid());
            }
            // The existing program id goes into the command now; for new programs the id only
            // exists after the save response.
            cmdUpdatePaper.addProgram(program.getId());
            throwParam.setCmdUpdatePaper(cmdUpdatePaper);

            // Existing programs carry the update command in the save request as a queued command
            // (type plus command JSON); new programs get none.
            CommandWaitJSON commandWaitJSON = new CommandWaitJSON();
            commandWaitJSON.setCmdtype(cmdUpdatePaper.getMsgType());
            commandWaitJSON.setCmdcontent(JsonUtil.toJson(cmdUpdatePaper));
            saveProgramParam.put("commandWaitJSON", JsonUtil.toJson(commandWaitJSON));
            // Only the first poster's id is sent as the added material, so posters must be
            // non-empty on this path.
            saveProgramParam.put("addUMIds", String.valueOf(posters.get(0).getId()));
        }

        // The program JSON is serialized after the list is set, so the saved program includes
        // every material, old and new.
        program.setUserMaterialList(materialUrls);
        saveProgramParam.put("programmeJSON", JsonUtil.toJson(program));
        saveProgramParam.put("userid", throwParam.getUserid());

        throwParam.setProgramData(program);
        throwParam.setSaveProgramParam(saveProgramParam);
        if (releaseProgramParam != null) {
            throwParam.setReleaseProgramParam(releaseProgramParam);
        }

        return throwParam;
    }

    /**
     * Builds the save request that takes one poster out of a program's XML. If the material list
     * has no entry with the poster's id, the program is saved unchanged with that id in delUMIds.
     * If it has one, the matching Clip elements are cut from both XMLs and the program is saved
     * with the material list cleared. Both paths queue a "modify" command for the program.
     */
    private PosterThrowParam getPosterRemoveParam(PosterThrowParam removeParam, String posterId, String pmId) {
        // With no program data or no materials, the param comes back untouched: no save map and no
        // command are set.
        if (removeParam.getProgramData() == null) {
            return removeParam;
        }

        Map<String, String> saveProgramParam = new HashMap<>();
        List<MaterialUrl> materialUrls = removeParam.getProgramData().getUserMaterialList();
        if (materialUrls == null || materialUrls.size() == 0) {
            return removeParam;
        }

        MaterialUrl posterMaterial = null;
        int sameCount = 0;
        // posterId must be numeric; a non-numeric id makes parseLong throw, which fails the
        // removal stream.
        long pId = Long.parseLong(posterId);
        // Counts materials with the poster's id and keeps the first. When pmId is given, the loop
        // stops at the first match, so sameCount is then 0 or 1.
        for (MaterialUrl materialUrl : materialUrls) {
            if (pId == materialUrl.getId()) {
                sameCount++;
                if (posterMaterial == null) {
                    posterMaterial = materialUrl;
                }
                if (pmId != null) {
                    break;
                }
            }
        }
        Log.d("lwl", "getPosterRemoveParam,  materialUrls.size() == " + materialUrls.size() + ", saveCount == " + sameCount);
        CmdUpdatePaper cmdUpdatePaper = new CmdUpdatePaper();
        // A program that lists the poster's id nowhere in its materials is still saved as it is,
        // with the id passed to the server as a material to delete.
        if (sameCount == 0) {
            saveProgramParam.put("userid", String.valueOf(removeParam.getProgramData().getOwnerid()));
            saveProgramParam.put("programmeJSON", JsonUtil.toJson(removeParam.getProgramData()));
            saveProgramParam.put("delUMIds", posterId);
            cmdUpdatePaper.setType("modify");
        } else {// pmId 存在时只撤销一份，不存在时撤销全部
            Log.d("lwl", "getPosterRemoveParam, modifyProgram");

            // Only this branch clears the flag. The other branch keeps whatever the param held,
            // and removePoster reads that flag to choose delProgram over saveProgram.
            removeParam.setDelProgram(false);

            String conXml = removeParam.getProgramData().getProgrammeDescribe().getContent();
            String preConXml = removeParam.getProgramData().getProgrammeDescribe().getPreviewcontent();

            // Matches a whole Clip element whose text is the material URL, allowing trailing
            // whitespace before the closing tag. For example, it matches <Clip format="picture"
            // time="15" animType="Stack" >URL</Clip>.
            String reg = "<Clip[^>]+?>" + posterMaterial.getUrl() + "(\\s*)</Clip>";
            String preReg = reg;
            // Preview clips may hold the thumbnail instead of the URL (see getPosterThrowParam),
            // so the preview gets its own pattern when a thumbnail is known.
            if (posterMaterial.getThumbnailurl() != null) {
                preReg = "<Clip[^>]+?>" + posterMaterial.getThumbnailurl() + "(\\s*)</Clip>";
            }

            String newConXml;
            String newPreConXml;
            if (pmId == null) { // 撤销全部 delUMIds
                // Full removal strips every matching clip. The preview is cleaned by thumbnail
                // first and then by URL, which covers clips written either way.
                newConXml = conXml.replaceAll(reg, "");
                newPreConXml = preConXml.replaceAll(preReg, "");
                newPreConXml = newPreConXml.replaceAll(reg, "");
                saveProgramParam.put("delUMIds", posterId);
            } else { // 只撤销一个 delPMIds
                // Single removal strips only the first content clip. The preview falls back to the
                // URL pattern only when the thumbnail pattern removed nothing, so exactly one
                // preview clip goes at most.
                newConXml = conXml.replaceFirst(reg, "");
                newPreConXml = preConXml.replaceFirst(preReg, "");
                if (newPreConXml.equals(preConXml)) {
                    newPreConXml = newPreConXml.replaceFirst(reg, "");
                }

                saveProgramParam.put("delPMIds", pmId);
            }

            removeParam.getProgramData().getProgrammeDescribe().setContent(newConXml);
            removeParam.getProgramData().getProgrammeDescribe().setPreviewcontent(newPreConXml);
            // The material list is nulled before serializing, so the saved program JSON carries no
            // material list.
            removeParam.getProgramData().setUserMaterialList(null);

            saveProgramParam.put("userid", String.valueOf(removeParam.getProgramData().getOwnerid()));
            saveProgramParam.put("programmeJSON", JsonUtil.toJson(removeParam.getProgramData()));
            cmdUpdatePaper.setType("modify");
        }
        // Both branches target the same program id with a "modify" command, which is also queued
        // in the save request.
        cmdUpdatePaper.addProgram(removeParam.getProgramData().getId());
        removeParam.setCmdUpdatePaper(cmdUpdatePaper);

        CommandWaitJSON commandWaitJSON = new CommandWaitJSON();
        commandWaitJSON.setCmdtype(cmdUpdatePaper.getMsgType());
        commandWaitJSON.setCmdcontent(JsonUtil.toJson(cmdUpdatePaper));
        saveProgramParam.put("commandWaitJSON", JsonUtil.toJson(commandWaitJSON));

        removeParam.setSaveProgramParam(saveProgramParam);

        return removeParam;
    }

    /**
     * Defers getPosterRemoveParam until subscription and emits its result once before completing,
     * so it can sit inside a flatMap chain.
     */
    public Observable<PosterThrowParam> getPosterRemoveParamObservable(final PosterThrowParam throwParam, final String posterId, final String pmId) {
        return Observable.create(new Observable.OnSubscribe<PosterThrowParam>() {
            @Override
            public void call(Subscriber<? super PosterThrowParam> subscriber) {
                subscriber.onNext(getPosterRemoveParam(throwParam, posterId, pmId));
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Defers getPosterThrowParam until subscription, emitting one result and then completing.
     */
    public Observable<PosterThrowParam> getPosterThrowParamObservable(final PosterThrowParam throwParam, final List<Poster> posters) {
        return Observable.create(new Observable.OnSubscribe<PosterThrowParam>() {
            @Override
            public void call(Subscriber<? super PosterThrowParam> subscriber) {
                subscriber.onNext(getPosterThrowParam(throwParam, posters));
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Wraps the single poster in a list and delegates.
     */
    public Subscription throwPoster(Poster poster, final OnPosterThrowListener onPosterThrowListener) {
        List<Poster> posters = new ArrayList<>();
        posters.add(poster);
        return throwPoster(posters, onPosterThrowListener);
    }

    /**
     * Places the posters in the program with the fixed name of each bound user, creating the
     * program when the lookup returns none. It saves the program and then pushes the resulting
     * command to the returned devices. The listener hears once: completion after the whole stream
     * ends, or the fixed failure message on any error.
     */
    public Subscription throwPoster(final List<Poster> posters, final OnPosterThrowListener onPosterThrowListener) {
        Calendar.getInstance();
        final PosterThrowParam posterThrowParam = new PosterThrowParam();
        // Sets the fixed play-rule window serialized into the release settings.
        posterThrowParam.setPlayRuleTime("1970-01-01 00:00:00", "2030-12-20 23:59:59");

        // Starts from the device user list; each user is handled in turn by the stages below.
        return RxService.createApi(ProgramApi.class)
                .getDeviceUserList(null)
                .compose(TransformUtils.<List<User>>defaultSchedulers())
                .flatMap(new Func1<List<User>, Observable<User>>() {
                    @Override
                    public Observable<User> call(List<User> users) {
                        // Reports the empty-binding message to the listener when no user is bound.
                        if ((users == null || users.size() == 0) && onPosterThrowListener != null) {
                            onPosterThrowListener.onError("请先绑定淘屏宝");
                        }
                        return Observable.from(users).subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
                    }
                })
                .flatMap(new Func1<User, Observable<ProgramData>>() {
                    @Override
                    public Observable<ProgramData> call(User user) {
                        Log.d("lwl", "from, userId = " + user.getUserid());
                        // All users share one param object; each user overwrites the user id read
                        // by the builder and the save call that follow.
                        posterThrowParam.setUserid(String.valueOf(user.getUserid()));
                        // Looks the program up by its fixed name for this user; a session-expiry
                        // retry re-runs the request.
                        return RxService.createApi(ProgramApi.class)
                                .validateProgramName("taoping", String.valueOf(user.getUserid()))
                                .retryWhen(new RetryWithSessionExprie());
                    }
                })
                .flatMap(new Func1<ProgramData, Observable<PosterThrowParam>>() {
                    @Override
                    public Observable<PosterThrowParam> call(ProgramData programData) {
                        Log.d("lwl", "validateProgramName, userId = " + posterThrowParam.getUserid());
                        // A found program is modified in place; a null result means none exists
                        // yet, so a new one with the fixed name is added.
                        posterThrowParam.setThrowType(PosterThrowParam.PROGRAM_MODIFY);
                        if (programData == null) {
                            programData = new ProgramData();
                            programData.setProgrammename("taoping");
                            posterThrowParam.setThrowType(PosterThrowParam.PROGRAM_ADD);
                        }
                        posterThrowParam.setProgramData(programData);
                        return ProgramController.getInstance().getPosterThrowParamObservable(posterThrowParam, posters);
                    }
                })
                .flatMap(new Func1<PosterThrowParam, Observable<ProgramSaveResponse>>() {
                    @Override
                    public Observable<ProgramSaveResponse> call(PosterThrowParam throwParam) {
                        Log.d("lwl", "getPosterThrowParam, userId = " + posterThrowParam.getUserid());
                        // Sends the save map the builder stored on the param, retrying on session
                        // expiry.
                        return RxService.createApi(ProgramApi.class)
                                .saveProgram(throwParam.getSaveProgramParam())
                                .retryWhen(new RetryWithSessionExprie());
                    }
                })
                .doOnNext(new Action1<ProgramSaveResponse>() {
                    @Override
                    public void call(ProgramSaveResponse programSaveResponse) {
                        // Fills in what only the server knows before notifying devices: the handle
                        // id, and for added programs the new program id.
                        if (programSaveResponse != null) {
                            if (programSaveResponse.getHandleID() != null) {
                                posterThrowParam.getCmdUpdatePaper().setHandleId(programSaveResponse.getHandleID());
                            }

                            if (programSaveResponse.getProgrammeid() != null && posterThrowParam.getThrowType() == PosterThrowParam.PROGRAM_ADD) {
                                posterThrowParam.getCmdUpdatePaper().addProgram(programSaveResponse.getProgrammeid());
                            }

                            List<DeviceDto> deviceList = null;
                            if (programSaveResponse != null) {
                                deviceList = programSaveResponse.getDeviceList();
                            }
                            // One XMPP message per returned device, addressed by its real id,
                            // carrying the command's type and JSON. Each send is subscribed on its
                            // own with a connection retry, and its result never reaches this
                            // pipeline.
                            if (deviceList != null) {
                                for (DeviceDto d : deviceList) {
                                    XmppManager.getInstance().sendMsgObservable(String.valueOf(d.getRealId()), posterThrowParam.getCmdUpdatePaper().getMsgType(), JsonUtil.toJson(posterThrowParam.getCmdUpdatePaper()))
                                            .subscribeOn(Schedulers.io())
                                            .retryWhen(new RetryWithXmppConnectExprie())
                                            .subscribe(new XmppMsgSubscriber() {
                                            });
                                }
                            }
                        }
                    }
                })
                .last()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ProgramSaveResponse>() {
                    @Override
                    public void onCompleted() {
                        if (onPosterThrowListener != null) {
                            onPosterThrowListener.onCompleted();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("lwl", "throwPoster, onError=" + e.getMessage());
                        if (onPosterThrowListener != null) {
                            onPosterThrowListener.onError("投放失败");
                        }
                    }

                    @Override
                    public void onNext(ProgramSaveResponse programSaveResponse) {
                    }
                });
    }

    /**
     * Takes a poster out of every program the server lists for it (scoped by programId). For each
     * program it either deletes the program or saves its edited XML, depending on the delete flag.
     * It then pushes the command to the returned devices. pmId limits the removal to one
     * placement; null removes all placements of the poster.
     */
    public Subscription removePoster(final String posterId, final String programId, final String pmId, final OnPosterThrowListener onPosterThrowListener) {
        final PosterThrowParam posterThrowParam = new PosterThrowParam();

        return RxService.createApi(PosterApi.class)
                .getProgramListByPoster(posterId, programId)
                .compose(TransformUtils.<List<ProgramData>>all_io())
                .flatMap(new Func1<List<ProgramData>, Observable<ProgramData>>() {
                    @Override
                    public Observable<ProgramData> call(List<ProgramData> programDatas) {
                        // Emits each program separately so each gets its own remove request and
                        // save call.
                        return Observable.from(programDatas);
                    }
                })
                .flatMap(new Func1<ProgramData, Observable<PosterThrowParam>>() {
                    @Override
                    public Observable<PosterThrowParam> call(ProgramData programData) {
                        // The same param object is reused for every program, so each build
                        // replaces the previous program data, save map and command.
                        posterThrowParam.setProgramData(programData);
                        return getPosterRemoveParamObservable(posterThrowParam, posterId, pmId);
                    }
                })
                .flatMap(new Func1<PosterThrowParam, Observable<ProgramSaveResponse>>() {
                    @Override
                    public Observable<ProgramSaveResponse> call(PosterThrowParam throwParam) {
                        // The delete flag decides between deleting the program and saving its
                        // edited form; both send the same map.
                        if (throwParam.isDelProgram()) {
                            return RxService.createApi(ProgramApi.class)
                                    .delProgram(throwParam.getSaveProgramParam())
                                    .retryWhen(new RetryWithSessionExprie());
                        } else {
                            return RxService.createApi(ProgramApi.class)
                                    .saveProgram(throwParam.getSaveProgramParam())
                                    .retryWhen(new RetryWithSessionExprie());
                        }
                    }
                })
                .doOnNext(new Action1<ProgramSaveResponse>() {
                    @Override
                    public void call(ProgramSaveResponse programSaveResponse) {

                        if (programSaveResponse != null) {
                            // The handle id is copied even when the response carries none,
                            // replacing any earlier value with null.
                            posterThrowParam.getCmdUpdatePaper().setHandleId(programSaveResponse.getHandleID());
                        }

                        List<DeviceDto> dds = null;
                        if (programSaveResponse != null) {
                            dds = programSaveResponse.getDeviceList();
                        }
                        // Same fire-and-forget XMPP fan-out as in throwPoster, one message per
                        // device real id.
                        if (dds != null) {
                            for (DeviceDto d : dds) {
                                XmppManager.getInstance().sendMsgObservable(String.valueOf(d.getRealId()), posterThrowParam.getCmdUpdatePaper().getMsgType(), JsonUtil.toJson(posterThrowParam.getCmdUpdatePaper()))
                                        .subscribeOn(Schedulers.io())
                                        .retryWhen(new RetryWithXmppConnectExprie())
                                        .subscribe(new XmppMsgSubscriber() {
                                        });
                            }
                        }
                    }
                })
                .last()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ProgramSaveResponse>() {
                    @Override
                    public void onCompleted() {
                        if (onPosterThrowListener != null) {
                            onPosterThrowListener.onCompleted();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("lwl", "removePoster, onError=" + e.getMessage());
                        if (onPosterThrowListener != null) {
                            onPosterThrowListener.onError("撤销失败");
                        }
                    }

                    @Override
                    public void onNext(ProgramSaveResponse programSaveResponse) {
                    }
                });
    }

    /**
     * Builds a placement into a sized throw area. It appends the posters' clips inside the first
     * window of the program's XML, or of the area's XML, or of default XML of the area's size. It
     * fills the program's play settings and dates from the first goods entry. It also sets the
     * update command and its queued copy on throwParam. A new program (id 0) is named and sized
     * from the area. An existing one is modified and gets its added material ids recorded.
     */
    private NewThrowParam getNewThrowParam(NewThrowParam throwParam, List<Poster> posters) {
        Integer width = throwParam.getThrowArea().getWidth();
        Integer height = throwParam.getThrowArea().getHeight();
        ProgramData program = throwParam.getProgramData();
        List<MaterialUrl> materialUrls = program.getUserMaterialList();
        if (materialUrls == null) {
            materialUrls = new ArrayList<>();
        }
        String defaultXml;
        // Area-supplied XML takes priority over generated XML; content and preview are chosen
        // independently.
        if (TextUtils.isEmpty(throwParam.getThrowArea().getXml())) {
            defaultXml = getDefaultProgramXml(width, height);
        } else {
            defaultXml = throwParam.getThrowArea().getXml();
        }
        String defaultPreXml;
        if (TextUtils.isEmpty(throwParam.getThrowArea().getPrexml())) {
            defaultPreXml = getDefaultProgramXml(width, height);
        } else {
            defaultPreXml = throwParam.getThrowArea().getPrexml();
        }
        String connectXml;
        // The program's own stored XML wins over the area XML, again separately for content and
        // preview.
        if (program.getProgrammeDescribe() != null && !TextUtils.isEmpty(program.getProgrammeDescribe().getContent())) {
            connectXml = program.getProgrammeDescribe().getContent();
        } else {
            connectXml = defaultXml;
        }
        String preConnectXml;
        if (program.getProgrammeDescribe() != null && !TextUtils.isEmpty(program.getProgrammeDescribe().getPreviewcontent())) {
            preConnectXml = program.getProgrammeDescribe().getPreviewcontent();
        } else {
            preConnectXml = defaultPreXml;
        }

        // isFirst is false here, so the anchor is the first closing window tag and the clips go at
        // the end of the first window, after any clips already there.
        boolean isFirst = false;
        String reg;
        if (isFirst) {
            reg = "<Window(.+?)MULTIMEDIA(.+?)>";
        } else {
            reg = "</Window>";
        }
        String areaWindow = getCompleteUrl(connectXml, reg);
        // With no closing window tag in the stored content, both XMLs are reset to the area or
        // default versions, which is what makes the anchor present.
        if (areaWindow == null) {
            connectXml = defaultXml;
            preConnectXml = defaultPreXml;
            areaWindow = getCompleteUrl(connectXml, reg);
        }

        // Buffers start empty; the closing tag is appended after the clips below, so the
        // replacement writes the clips and then restores the tag.
        StringBuffer sbCon = new StringBuffer(isFirst ? areaWindow : "");
        StringBuffer sbPreCon = new StringBuffer(isFirst ? areaWindow : "");
        StringBuffer posterIds = new StringBuffer();
        Random r = new Random();

        // Picture duration depends on the poster count: one poster plays 15 s, while three posters
        // play 10 s each, giving a playTime of 30 for a new program.
        int time = posters.size() > 1 ? 10 : 15;
        for (Poster poster : posters) {
            materialUrls.add(new MaterialUrl(poster.getUrl()));
            // Collects ids as ",5,7" for posters 5 and 7; the leading comma is stripped later to
            // give "5,7".
            posterIds.append("," + poster.getId());
            if (poster.getType() == 2) {
                sbCon.append("<Clip format=\"video\" >" + poster.getUrl() + "</Clip>");
                sbPreCon.append("<Clip format=\"video\" >" + (!TextUtils.isEmpty(poster.getThumbnailUrl()) ? poster.getThumbnailUrl() : poster.getUrl()) + "</Clip>");
            } else if (poster.getType() == 0) {
                String animType;
                // Several posters share the DepthPage transition; a single poster gets a random
                // one from the table.
                if (posters.size() > 1) {
                    animType = "DepthPage";
                } else {
                    animType = randomAnimType[r.nextInt(randomAnimType.length)];
                }
                sbCon.append("<Clip format=\"picture\" time=\"" + time + "\" animType=\"" + animType + "\" >" + poster.getUrl() + "</Clip>");
                sbPreCon.append("<Clip format=\"picture\" time=\"" + time + "\" animType=\"" + animType + "\" >" + (!TextUtils.isEmpty(poster.getThumbnailUrl()) ? poster.getThumbnailUrl() : poster.getUrl()) + "</Clip>");
            }
        }

        if (!isFirst) {
            sbCon.append(areaWindow);
        }
        if (!isFirst) {
            sbPreCon.append(areaWindow);
        }
        // replaceFirst treats its arguments as a regex and as a replacement string. Only the first
        // closing tag is replaced, so only the first window receives clips.
        connectXml = connectXml.replaceFirst(areaWindow, sbCon.toString());
        preConnectXml = preConnectXml.replaceFirst(areaWindow, sbPreCon.toString());

        CmdUpdatePaper cmdUpdatePaper = new CmdUpdatePaper();
        // A new program gets type, category, orientation 0, the area's size, source flag and play
        // type. It also gets a play time equal to the clip time multiplied by the number of
        // posters.
        if (program.getId() == 0) { // add
            program.setType(0);
            program.setCategoryid(1);
            program.setOrientation(0);
            program.setScreenwidth(String.valueOf(width));
            program.setScreenheight(String.valueOf(height));
            program.setSourceflag(1);
            program.setPlaytype(1);
            program.setPlayTime(time * posters.size());
            ProgrammeDescribe programmeDescribe = new ProgrammeDescribe();
            programmeDescribe.setId(0);
            programmeDescribe.setContent(connectXml);
            programmeDescribe.setPreviewcontent(preConnectXml);
            program.setProgrammeDescribe(programmeDescribe);

            // The name joins the 14-digit timestamp and the stored user id with "|".
            String programName = FormatUtil.formatDate(sdf, new Date()) + "|" + UserSP.getInstance().getUserId();
            program.setProgrammename(programName);

            cmdUpdatePaper.setType("add");
        } else {
            // Existing programs only switch play type and XML, keep their id in the "modify"
            // command, and pass the new poster ids as added materials; posters must be non-empty
            // here for substring(1).
            program.setPlaytype(1);

            program.getProgrammeDescribe().setContent(connectXml);
            program.getProgrammeDescribe().setPreviewcontent(preConnectXml);

            cmdUpdatePaper.setType("modify");
            cmdUpdatePaper.addProgram(program.getId());
            throwParam.addUMIds(posterIds.substring(1));
        }
        throwParam.setCmdUpdatePaper(cmdUpdatePaper);

        // The queued copy of the command is stored on the param for both paths, unlike
        // getPosterThrowParam.
        CommandWaitJSON commandWaitJSON = new CommandWaitJSON();
        commandWaitJSON.setCmdtype(cmdUpdatePaper.getMsgType());
        String cmdcontent = JsonUtil.toJson(cmdUpdatePaper);
        Log.d("lwl", "cmdcontent = " + cmdcontent);
        commandWaitJSON.setCmdcontent(cmdcontent);
        throwParam.setCommandWaitJSON(commandWaitJSON);

        program.setUserMaterialList(materialUrls);
        // Play days, start and end come from the first goods entry, so getGoods must hold at least
        // one GoodsMap.
        program.setPlayDays(((GoodsMap) throwParam.getGoods().get(0)).getDays());
        program.setStartTimeStr(((GoodsMap) throwParam.getGoods().get(0)).getStartDate());
        program.setEndTimeStr(((GoodsMap) throwParam.getGoods().get(0)).getEndDate());
        throwParam.setProgramData(program);

        // These run after the program is set on the param, as the last step of the build.
        throwParam.addArea();
        throwParam.addCoupon();
        throwParam.addPayMode();
        return throwParam;
    }

    /**
     * Defers getNewThrowParam until subscription and emits it once.
     */
    public Observable<NewThrowParam> getNewThrowParamObservable(final NewThrowParam throwParam, final List<Poster> posters) {
        return Observable.create(new Observable.OnSubscribe<NewThrowParam>() {
            @Override
            public void call(Subscriber<? super NewThrowParam> subscriber) {
                subscriber.onNext(getNewThrowParam(throwParam, posters));
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Wraps the single poster and delegates to throwPosters.
     */
    public Subscription throwPoster(Poster poster, List<GoodsMap> goods, final OnPosterThrowListener onPosterThrowListener) {
        List<Poster> posters = new ArrayList<>();
        posters.add(poster);
        return throwPosters(posters, goods, onPosterThrowListener);
    }

    /**
     * For each goods entry, fetches that order's program, builds the placement into it, and
     * releases it. It then pushes the command to the returned device ids. All entries share one
     * param object, so each build overwrites the previous entry's state.
     */
    public Subscription throwPosters(final List<Poster> posters, List<GoodsMap> goods, final OnPosterThrowListener onPosterThrowListener) {
        final NewThrowParam throwParam = new NewThrowParam();

        return Observable.from(goods)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Func1<GoodsMap, Observable<ProgramData>>() {
                    @Override
                    public Observable<ProgramData> call(GoodsMap goodsMap) {
                        Log.d("lwl", "throwPosters, goods id = " + goodsMap.getId());
                        throwParam.setGoods(null);
                        // Looks up the program tied to this goods entry and its order, retrying on
                        // session expiry; a null result is replaced by a new ProgramData below.
                        return RxService.createApi(OrderApi.class)
                                .getOrderProgram(goodsMap.getId(), goodsMap.getOrderid())
                                .retryWhen(new RetryWithSessionExprie());
                    }
                })
                .flatMap(new Func1<ProgramData, Observable<NewThrowParam>>() {
                    @Override
                    public Observable<NewThrowParam> call(ProgramData programData) {
                        Log.d("lwl", "throwPosters, orderProgram = " + JsonUtil.toJson(programData));
                        if (programData == null) {
                            programData = new ProgramData();
                        }
                        throwParam.setProgramData(programData);
                        return ProgramController.getInstance().getNewThrowParamObservable(throwParam, posters);
                    }
                })
                .flatMap(new Func1<NewThrowParam, Observable<ProgramSaveResponse>>() {
                    @Override
                    public Observable<ProgramSaveResponse> call(NewThrowParam newThrowParam) {
                        Log.d("lwl", "throwPosters, 投放");
                        // The release request sends the map assembled from the param's accumulated
                        // fields.
                        Map<String, String> map = newThrowParam.getThrowParam();
                        return RxService.createApi(ProgramApi.class)
                                .releaseMaterial(map)
                                .retryWhen(new RetryWithSessionExprie());
                    }
                })
                .doOnNext(new Action1<ProgramSaveResponse>() {
                    @Override
                    public void call(ProgramSaveResponse programSaveResponse) {
                        if (programSaveResponse != null) {
                            if (programSaveResponse.getHandleID() != null) {
                                throwParam.getCmdUpdatePaper().setHandleId(programSaveResponse.getHandleID());
                            }
                            // A null update list means no program id was added during the build
                            // (the new-program path), so the server-assigned id is added here;
                            // modify already carries its id.
                            if (programSaveResponse.getProgrammeid() != null && throwParam.getCmdUpdatePaper().getUpdateList() == null) {
                                throwParam.getCmdUpdatePaper().addProgram(programSaveResponse.getProgrammeid());
                            }

                            List<Long> deviceidList = null;
                            if (programSaveResponse != null) {
                                deviceidList = programSaveResponse.getDeviceidList();
                            }
                            if (deviceidList != null) {
                                for (Long d : deviceidList) {
                                    // This overload takes the command object itself and no
                                    // separate type and JSON.
                                    XmppManager.getInstance().sendMsgObservable(String.valueOf(d), throwParam.getCmdUpdatePaper())
                                            .subscribeOn(Schedulers.io())
                                            .retryWhen(new RetryWithXmppConnectExprie())
                                            .subscribe(new XmppMsgSubscriber() {
                                            });
                                }
                            }
                        }
                    }
                })
                .last()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ProgramSaveResponse>() {
                    @Override
                    public void onCompleted() {
                        Log.d("lwl", "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("lwl", "onError, e = " + e.getMessage());
                        if (onPosterThrowListener != null) {
                            onPosterThrowListener.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(ProgramSaveResponse programSaveResponse) {
                        Log.d("lwl", "onNext");
                        if (onPosterThrowListener != null) {
                            onPosterThrowListener.onCompleted();
                        }
                    }
                });
    }

    /**
     * Callback for the plain throw and remove flows: onCompleted on success, onError with a
     * message to show.
     */
    public interface OnPosterThrowListener {
        void onCompleted();

        void onError(String error);
    }

    /**
     * Callback for order-based placement; success hands back the goods entries used.
     */
    public interface OnPosterDaysThrowListener {
        void onCompleted(ArrayList<GoodsMap> goodsMaps);

        void onError(String error);
    }

    /**
     * Wraps the single poster and delegates to throwPosters3.
     */
    public Subscription throwPoster3(Poster poster, List<GoodsMap> goodsMaps, ThrowArea throwArea, Long userCouponID, String paymentMode, String orderNo, final OnPosterDaysThrowListener onPosterThrowListener) {
        List<Poster> posters = new ArrayList<>();
        posters.add(poster);
        return throwPosters3(posters, goodsMaps, throwArea, userCouponID, paymentMode, orderNo, onPosterThrowListener);
    }

    /**
     * Builds one placement for the given order from an empty ProgramData. The param carries goods,
     * area, coupon, payment mode and order number. It releases the placement through
     * releaseMaterial3, which returns a wrapped result, then unwraps the program response and
     * pushes the command to its device ids.
     */
    public Subscription throwPosters3(final List<Poster> posters, List<GoodsMap> goodsMaps, ThrowArea throwArea, Long userCouponID, String paymentMode, String orderNo, final OnPosterDaysThrowListener onPosterThrowListener) {
        final NewThrowParam throwParam = new NewThrowParam();
        // The fresh ProgramData holds no stored XML, so the area XML or the generated default is
        // used.
        throwParam.setProgramData(new ProgramData());
        throwParam.setGoods(goodsMaps);
        throwParam.setThrowArea(throwArea);
        throwParam.setUserCouponID(userCouponID);
        throwParam.setPaymentMode(paymentMode);
        throwParam.setOrderNo(orderNo);

        // The build itself runs on the io scheduler because the stream is subscribed there.
        return getNewThrowParamObservable(throwParam, posters)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Func1<NewThrowParam, Observable<BaseResponse>>() {
                    @Override
                    public Observable<BaseResponse> call(NewThrowParam newThrowParam) {
                        Log.d("lwl", "throwPosters, 投放");
                        Map<String, String> map = newThrowParam.getThrowParam();
                        return RxService.createApi(ProgramApi.class)
                                .releaseMaterial3(map)
                                .retryWhen(new RetryWithSessionExprie());
                    }
                })
                .doOnNext(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse baseResponse) {
                        // A negative result is a refusal (its note goes to the listener's onError); a
                        // missing response skips only the device messages.
                        if (baseResponse != null && baseResponse.getResult() < 0) {
                            throw new HttpException(baseResponse.getResult(), baseResponse.getNote());
                        }
                        if (baseResponse == null) {
                            return;
                        }
                        // The save response is parsed from the wrapper's data field; the device
                        // messages are skipped when parsing yields null.
                        ProgramSaveResponse data = JsonUtil.getData(baseResponse.getData(), ProgramSaveResponse.class);
                        ProgramSaveResponse programSaveResponse = data;
                        if (programSaveResponse != null) {
                            if (programSaveResponse.getHandleID() != null) {
                                throwParam.getCmdUpdatePaper().setHandleId(programSaveResponse.getHandleID());
                            }
                            // As in throwPosters, the server id is added only when the build added
                            // none.
                            if (programSaveResponse.getProgrammeid() != null && throwParam.getCmdUpdatePaper().getUpdateList() == null) {
                                throwParam.getCmdUpdatePaper().addProgram(programSaveResponse.getProgrammeid());
                            }

                            List<Long> deviceidList = null;
                            if (programSaveResponse != null) {
                                deviceidList = programSaveResponse.getDeviceidList();
                            }
                            if (deviceidList != null) {
                                for (Long d : deviceidList) {
                                    XmppManager.getInstance().sendMsgObservable(String.valueOf(d), throwParam.getCmdUpdatePaper())
                                            .subscribeOn(Schedulers.io())
                                            .retryWhen(new RetryWithXmppConnectExprie())
                                            .subscribe(new XmppMsgSubscriber() {
                                            });
                                }
                            }
                        }
                    }
                })
                .last()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {
                        Log.d("lwl", "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("lwl", "onError, e = " + e.getMessage());
                        if (onPosterThrowListener != null) {
                            onPosterThrowListener.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        Log.d("lwl", "onNext");
                        if (onPosterThrowListener != null) {
                            onPosterThrowListener.onCompleted(new ArrayList<>(throwParam.getGoods()));
                        }
                    }
                });
    }
}
