/*
 * Moves files between local storage and one FTP server, exposing each transfer as an RxJava
 * Observable that emits FtpUpDownProgress updates as the whole-number percentage rises. On every
 * subscription, both transfer observables log in through connect with the configured host, port
 * and token as user name. They then stream the data over the single shared FTPClient and call
 * disconnect in a finally block. A separate method fetches a token by posting a fixed JSON-RPC
 * body through RxService. The isRetry field is shared by both transfers, so only the first failed
 * connection of either kind reports the -10 error code.
 */
package com.gardetro.taopingbao.modules.network.ftp;

import android.util.Log;

import com.gardetro.taopingbao.common.Constants;
import com.gardetro.taopingbao.modules.network.http.RxService;
import com.gardetro.taopingbao.modules.network.http.exception.HttpException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

public class FtpManager {
    interface FtpTokenApi {
        @POST
        Observable<String> getFtpToken(@Url String url, @Body RequestBody rb);
    }

    /**
     * Fixed JSON-RPC 2.0 request body sent by getFtpTokenObservable; it is not changed anywhere in
     * this class.
     */
    private final String payload = "{\"id\":2348,\"jsonrpc\": \"2.0\",\"method\": \"Json_request_token\",\"params\": [{\"tokentype\": 1,\"apptype\": 110,\"bucket\": \"lc-test2\"}]}";
    /**
     * One client used by both transfer methods and by connect and disconnect; each transfer
     * connects at its start and disconnects in its finally block.
     */
    private FTPClient ftpClient;
    /**
     * Set to true on the first failed connection in either transfer and not cleared anywhere in
     * this class, so later failures get the plain error instead of the -10 code.
     */
    private boolean isRetry = false;

    public FtpManager() {
        ftpClient = new FTPClient();
    }

    /**
     * Wraps payload in a UTF-8 JSON request body and hands it to the API built by RxService; the
     * caller receives the server's reply as a String.
     */
    public Observable<String> getFtpTokenObservable() {
        RequestBody rb = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), payload);
        return RxService.createApi(FtpTokenApi.class).getFtpToken(Constants.SERVER_API.FTP.URL_TOKEN, rb);
    }

    /**
     * Opens the control connection and logs in, returning true only when the greeting is a
     * positive completion reply and the login succeeds. A negative greeting or a refused login
     * disconnects before returning false; an IOException is printed and also yields false.
     */
    public boolean connect(String hostname, int port, String username,
                           String password) {
        try {
            Log.d("lwl", "ftp_connect, hostname="+hostname+",port="+port);
            ftpClient.connect(hostname, port);
            // File names go out in the control encoding, which starts as GBK.
            ftpClient.setControlEncoding("GBK");
            // The reply code checked here is still the one from connect, because
            // setControlEncoding only changes the client's local setting.
            if (FTPReply.isPositiveCompletion(ftpClient.getReplyCode())) {
                if (ftpClient.login(username, password)) {
                    return true;
                }
            }
            disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void disconnect() {
        if (ftpClient.isConnected()) {
            try {
                ftpClient.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Downloads fileName from the server's current directory into the file at localPath,
     * overwriting it. Nothing runs until subscription; each subscription connects, asks SIZE for
     * the total, streams in 1 KB chunks and confirms the transfer with completePendingCommand
     * before onCompleted.
     */
    public Observable<FtpUpDownProgress> getFtpDownloadObservable(final String fileName, final String localPath) {
        return Observable.create(new Observable.OnSubscribe<FtpUpDownProgress>() {
            @Override
            public void call(Subscriber<? super FtpUpDownProgress> subscriber) {
                // The configured token serves as the user name and the password is empty.
                boolean isAloneConnected =  connect(Constants.SERVER_API.FTP.FTP_HOST, Constants.SERVER_API.FTP.FTP_PORT, Constants.SERVER_API.FTP.TOKEN, "");
                //首次连接失败时返回-10错误码，之后返回普通错误
                if (!isAloneConnected) {
                    if (!isRetry) {
                        isRetry = true;
                        subscriber.onError(new HttpException(-10, "ftp服务器连接异常"));
                    } else {
                        subscriber.onError(new Throwable("ftp服务器连接异常"));
                    }
                } else {
                    long totalSize = 0;
                    OutputStream outputStream = null;
                    InputStream inputStream = null;
                    try {
                        // A successful SIZE reply looks like "213 2048\r\n": dropping the last two
                        // characters removes CRLF, and splitting on spaces gives two parts, so
                        // totalSize becomes 2048. Any reply that does not split into exactly two
                        // parts, such as a multi-word error, leaves totalSize at 0.
                        ftpClient.sendCommand("SIZE", fileName);
                        String reply = ftpClient.getReplyString();
                        reply = reply.substring(0, reply.length()-2);
                        String[] reArray = reply.split(" ");
                        if (reArray.length == 2) {
                            totalSize = Long.parseLong(reArray[1]);
                        }
                        Log.d("lwl", "totalSize = " + totalSize);
                        ftpClient.enterLocalPassiveMode(); //Use passive mode to pass firewalls.
                        // Binary type keeps the bytes unchanged, where ASCII mode could rewrite
                        // line endings.
                        ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
                        inputStream = ftpClient.retrieveFileStream(fileName);
                        // retrieveFileStream gives null when the server will not open the
                        // transfer; turning that into an IOException sends it down the same
                        // onError and cleanup path.
                        if (inputStream == null) {
                            throw new IOException("下载失败");
                        }
                        File file = new File(localPath);
                        outputStream = new FileOutputStream(file);
                        FtpUpDownProgress entity = new FtpUpDownProgress(fileName, localPath, totalSize);
                        byte[] bytes = new byte[1024];
                        int c;
                        long transferSize = 0;
                        while ((c = inputStream.read(bytes)) != -1) {
                            outputStream.write(bytes, 0, c);
                            transferSize += c;
                            // Whole-number percentage: with totalSize 2000, the first 1024 bytes
                            // give 1024*100/2000 = 51. An update goes out only when this value
                            // rises, and the same entity object is reused for every emission. When
                            // totalSize is 0 the percentage stays 0.
                            long progress = totalSize > 0 ? transferSize * 100 / totalSize : 0;
                            if (progress > entity.getProgress()) {
                                entity.setTransferSize(transferSize);
                                entity.setProgress(progress);
                                subscriber.onNext(entity);
                            }
                        }
                        // Both streams are closed before completePendingCommand, which reads the
                        // server's final reply for the transfer; the finally block closes them
                        // again to cover the exception path.
                        inputStream.close();
                        outputStream.close();
                        // False means the server's final reply was not a positive completion, so
                        // the download is reported as failed even though every byte was read.
                        boolean upNewStatus = ftpClient.completePendingCommand();
                        if (upNewStatus) {
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(new Throwable("下载失败"));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    } finally {
                        try {
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            if (outputStream != null) {
                                outputStream.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Runs on success and on failure alike, so each subscription that
                        // connected leaves the shared client disconnected.
                        disconnect();
                    }
                }
            }
        });
    }

    //FTP上传
    public Observable<FtpUpDownProgress> getFtpUploadObservable(FtpUpDownProgress ftpUpProgress) {
        // Uploads the local file named by getSaveLocalPath to the server under getFileName with
        // slashes removed, emitting the same ftpUpProgress object with updated totals. Success is
        // reported only after completePendingCommand succeeds and the server's SIZE equals the
        // local file length.
        return Observable.create(new Observable.OnSubscribe<FtpUpDownProgress>() {
            @Override
            public void call(Subscriber<? super FtpUpDownProgress> subscriber) {
                boolean isAloneConnected =  connect(Constants.SERVER_API.FTP.FTP_HOST, Constants.SERVER_API.FTP.FTP_PORT, Constants.SERVER_API.FTP.TOKEN, "" );
                //首次连接失败时返回-10错误码，之后返回普通错误
                if (!isAloneConnected) {
                    if (!isRetry) {
                        isRetry = true;
                        subscriber.onError(new HttpException(-10, "ftp服务器连接异常"));
                    } else {
                        subscriber.onError(new Throwable("ftp服务器连接异常"));
                    }
                } else {
                    try {
                        // Binary type, a 1 KB buffer and passive mode are all set before any
                        // transfer command is sent.
                        ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
                        ftpClient.setAutodetectUTF8(true);
                        ftpClient.setBufferSize(1024);
                        ftpClient.enterLocalPassiveMode();

                        String LOCAL_CHARSET = "GBK";
                        // If the server accepts OPTS UTF8 ON, file names go out in UTF-8 from here
                        // on; otherwise the GBK encoding set in connect stays.
                        if (FTPReply.isPositiveCompletion(ftpClient.sendCommand("OPTS UTF8", "ON"))) {
                            LOCAL_CHARSET = "UTF-8";
                        }
                        ftpClient.setControlEncoding(LOCAL_CHARSET);
                        String path = ftpUpProgress.getSaveLocalPath();
                        if(path.startsWith("file://")) {
                            path = path.substring(6);
                        }
                        Log.d("lwl", "uploadFtp, path="+path);
                        Log.d("lwl", "uploadFtp, remote="+ftpUpProgress.getFileName());
                        File file = new File(path);
                        // A missing local file is reported through onError before any transfer
                        // command is sent; disconnect still runs in the outer finally.
                        if (!file.exists()) {
                            subscriber.onError(new Throwable("本地文件不存在"));
                        } else {
                            long mFileSize = file.length();
                            Log.d("lwl", "uploadFtp, totalSize="+mFileSize);
                            ftpUpProgress.setTotalSize(mFileSize);
                            FileInputStream fileInputStream = new FileInputStream(path);
                            try {
                            // Every slash is removed from the remote name, so a/b.mp4 is stored as
                            // ab.mp4 in the server's current directory. A null stream means the
                            // server would not start the transfer.
                            OutputStream outputStream = ftpClient.storeFileStream(ftpUpProgress.getFileName().replaceAll("/",""));
                            if (outputStream != null) {
                                int c;
                                long transferSize = 0;
                                byte[] bytes = new byte[4096 * 4];
                                long noop = System.currentTimeMillis(); //计算每50秒发送一个空包，来使连接继续保持
                                while ((c = fileInputStream.read(bytes)) != -1) {
                                    outputStream.write(bytes, 0, c);
                                    transferSize += c;
                                    // mFileSize is above zero whenever this line runs, because an
                                    // empty file returns -1 on its first read and never enters the
                                    // loop. Example: a 40000-byte file after the first 16384-byte
                                    // chunk gives 16384*100/40000 = 40.
                                    long progress = transferSize * 100 / mFileSize;
                                    if (progress > ftpUpProgress.getProgress()) {
                                        ftpUpProgress.setTransferSize(transferSize);
                                        ftpUpProgress.setProgress(progress);
                                        subscriber.onNext(ftpUpProgress);
                                    }
                                    long now = System.currentTimeMillis();
                                    // A NOOP at most every 50 seconds keeps the control connection
                                    // active while the data connection carries a long upload.
                                    if (now - noop >= 50*1000) {
                                        ftpClient.noop();
                                        noop = now;
                                    }
                                }
                                // Closing the data stream ends the upload on the server side;
                                // completePendingCommand below then waits for the server's final
                                // reply.
                                outputStream.close();
                                fileInputStream.close();

                                // If that reply has not come within 5 seconds, this timer closes
                                // both streams a second time; it is cancelled once
                                // completePendingCommand returns true.
                                Subscription sub5 = Observable.timer(5, TimeUnit.SECONDS).subscribe(new Action1<Long>() {
                                    @Override
                                    public void call(Long aLong) {
                                        try {
                                            Log.d("lwl", "5秒后，再次关闭流");
                                            outputStream.close();
                                            fileInputStream.close();
                                        } catch (Exception e) {}
                                    }
                                });

                                if (ftpClient != null) {
                                    if (ftpClient.completePendingCommand()) {
                                        if (sub5 != null && !sub5.isUnsubscribed()) {
                                            sub5.unsubscribe();
                                        }
                                        Log.d("lwl", "ftpUpload, go getFtpFileSize");
                                        // Same SIZE parsing as the download: "213 40000\r\n"
                                        // yields 40000, which must equal the local length for
                                        // onCompleted. Any other reply shape or size is reported
                                        // as a failed upload.
                                        ftpClient.sendCommand("SIZE", ftpUpProgress.getFileName().replaceAll("/",""));
                                        String reply = ftpClient.getReplyString();
                                        Log.d("lwl", "ftpUpload, getFtpFileSize, reply = "+reply);
                                        reply = reply.substring(0, reply.length()-2); //去除最后的换行符号
                                        String[] reArray = reply.split(" ");
                                        if (reArray.length == 2) {
                                            long ftpFileSize = Long.parseLong(reArray[1]);
                                            Log.d("lwl", "ftpUpload, ftpFileSize = "+ftpFileSize);

                                            if (mFileSize == ftpFileSize) {
                                                subscriber.onCompleted();
                                            } else {
                                                subscriber.onError(new Throwable("上传失败"));
                                            }
                                        } else {
                                            subscriber.onError(new Throwable("上传失败"));
                                        }
                                    } else {
                                        subscriber.onError(new Throwable("上传失败"));
                                    }
                                } else {
                                    subscriber.onError(new Throwable("上传失败"));
                                }
                            } else {
                                subscriber.onError(new Throwable("文件上传失败"));
                            }
                            } finally {
                                // Closes the local file even when storeFileStream or the loop
                                // throws, after which the exception reaches the outer catch.
                                fileInputStream.close();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Every exception, not only IOException, is wrapped in a plain Throwable
                        // carrying just its message, so the original type and stack trace are not
                        // passed on.
                        subscriber.onError(new Throwable(e.getMessage()));
                    } finally {
                        // Disconnects after the missing-file case, every upload outcome and any
                        // exception.
                        disconnect();
                    }
                }
            }
        });
    }
}
