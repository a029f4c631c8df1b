/*
 * Serves two roles. As an OkHttp interceptor it sends each request, and on a non-200 reply or an
 * IOException it switches the request's scheme, host and port to the next configured host chosen
 * by ChannelVerifier. It stops when a host returns 200 or the list runs out. Its static helpers
 * find and parse the shared environment file that EnvCache loads: first in the public Documents
 * directory, then under the folders of up to five related packages named in SdkConfig, stopping at
 * the first file that parses. Read errors are logged or ignored and yield null.
 */
package com.android.data.sdk.buvid.file;

import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import com.android.data.sdk.PreDefined;
import com.android.data.sdk.api.SdkConfig;
import com.android.data.sdk.api.SdkConfigManager;
import com.android.data.sdk.domain.model.SchemaHostList;
import com.android.data.sdk.net.ChannelVerifier;
import com.android.data.sdk.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

/**
 * Public Env interceptor
 */
public class PublicEnvInterceptor implements Interceptor {

    private PreDefined preDefined;

    public PublicEnvInterceptor(PreDefined preDefined) {
        this.preDefined = preDefined;
    }


    /**
     * replace host
     */
    private static Request replaceHost(String url, Request request) {
        Request newRequest = request;
        if (!TextUtils.isEmpty(url)) {
            Uri urlInfo = Uri.parse(url);
            if (urlInfo != null) {
                // The scheme, host and port change (the scheme's default port when url names none);
                // the path and query are kept.
                HttpUrl newUrl = request.url().newBuilder().scheme(urlInfo.getScheme()).host(urlInfo.getHost())
                        .port(urlInfo.getPort() != -1 ? urlInfo.getPort() : HttpUrl.defaultPort(urlInfo.getScheme())).build();
                newRequest = request.newBuilder().url(newUrl).build();
            }
        }
        return newRequest;
    }


    /**
     * Returns the first 200 response after promoting its scheme and host through sortSchemaHosts;
     * when the last host fails, it returns that host's response or rethrows its IOException.
     */
    private Response proceedWithFallback(Chain chain) throws IOException {
        SchemaHostList schemaHostResult = SdkConfig.getInstance().getSchemaHosts();
        ChannelVerifier verifier = new ChannelVerifier(preDefined);
        ArrayList<String> schemaHosts = schemaHostResult.getSchemaHostList();

        // The first attempt uses the request as given, counted as index 0; with three hosts,
        // failures move it to index 1, then 2, and a failure at 2 ends the loop.
        int host_index = 0;
        Request request = chain.request();
        do {
            try {
                Response response = chain.proceed(request);
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    HttpUrl url = request.url();
                    schemaHostResult.sortSchemaHosts(url.scheme(), url.host());
                    return response;
                } else if (host_index >= schemaHosts.size() - 1) {
                    return response;
                }

                //return from schemaHost return code != 200
                response.close();
                host_index++;
                // probeHosts may move the index further; its result is used directly to pick the
                // next host.
                host_index = verifier.probeHosts(host_index, schemaHosts);
                request = replaceHost(schemaHosts.get(host_index), request);
            } catch (IOException e) {
                if (host_index >= schemaHosts.size() - 1) {
                    throw e;
                }
                host_index++;
                host_index = verifier.probeHosts(host_index, schemaHosts);
                request = replaceHost(schemaHosts.get(host_index), request);
            }
        } while (host_index < schemaHosts.size());

        return null;
    }

    /**
     * 读取并解析环境文件中的buvid数据
     */
    private static BuvidCache readEnvFile(String path, int position) {
        ByteArrayOutputStream baos = null;
        InputStream is = null;
        BuvidCache result = null;
        try {
            baos = new ByteArrayOutputStream();
            File file = new File(path);
            is = new FileInputStream(file);
            byte[] data = readAll(is, baos);
            // Any failure, such as a missing file or bad data, is logged with the path and leaves
            // result null.
            result = SdkConfigManager.parseBuvidCache(data, 1);
        } catch (Throwable t) {
            LogUtils.e("devid.reader", "Error read from path " + path + " with " + t.getMessage());
        } finally {
            // Closes the streams on the error path too; on success readAll has already closed
            // them.
            try {
                if (is != null) {
                    is.close();
                }
                if (baos != null) {
                    baos.close();
                }
            } catch (Throwable ignored) {
            }
        }

        return result;
    }

    /**
     * 在目录下拼接文件路径，目录不存在时先创建
     */
    private static String buildPath(File dir, String fName) {
        String path = null;
        // Returns null when dir is null or cannot be created; mkdirs is tried only when dir is
        // missing.
        if (dir != null && (dir.exists() || dir.mkdirs())) {
            path = dir.getAbsolutePath() + File.separator + fName;
        }
        return path;
    }

    /**
     * Document 路径
     */
    public static String getDocumentsFilePath(String filename) {
        String path = null;
        try {
            // Stays null when external storage is not mounted or a lookup throws.
            if (isExternalStorageMounted()) {
                path = buildPath(getDocumentsDir(), filename);
            }
        } catch (Exception e) {
        }
        return path;
    }

    /**
     * 返回App的外部公共存储路径
     * 1.外部存储路径
     * 2.公共存储Document路径
     */
    public static List getExternalPaths(String pkgName, String filename) {
        // Null when storage is not mounted; otherwise two entries, either of which is null when
        // its folder cannot be created, and a null entry makes readEnvFile log and return null.
        List paths = null;
        try {
            if (isExternalStorageMounted()) {
                List list = new ArrayList();
                // 外部存储根目录/pkgName/ + filename
                String externalSdPath = Environment.getExternalStorageDirectory() +
                        File.separator +
                        pkgName;
                list.add(buildPath(new File(externalSdPath), filename));

                // Documents/pkgName.hashCode()/ + filename
                File documentsExternalFile = getDocumentsDir();
                // The folder name is the package name's String.hashCode in decimal, which can be
                // negative.
                list.add(buildPath(new File(documentsExternalFile, String.valueOf(pkgName.hashCode())), filename));
                paths = list;
            }
        } catch (Exception e) {
        }
        return paths;
    }

    private static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private static byte[] readAll(InputStream is, ByteArrayOutputStream baos) throws IOException {
        int len;
        // Copies in 4 KB chunks; closing a ByteArrayOutputStream has no effect, so toByteArray
        // still returns the data afterwards.
        byte[] buffer = new byte[1024 * 4];
        while (-1 != (len = is.read(buffer))) {
            baos.write(buffer, 0, len);
        }
        is.close();
        baos.close();
        return baos.toByteArray();
    }

    /**
     * 按文件名从Documents目录读取buvid数据
     */
    private static BuvidCache readCommonEnv(String pubName) {
        BuvidCache ret = null;
        // Null when external storage is not mounted, so no read is tried.
        String path = getDocumentsFilePath(pubName);
        if (path != null) {
            ret = readEnvFile(path, 1);
            if (ret != null) {
                LogUtils.v("Read public env from common path " + path);
            }
        }
        return ret;
    }

    private static File getDocumentsDir() {
        File f;
        // DIRECTORY_DOCUMENTS exists from KitKat on; older versions build the same folder name
        // under the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            f = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        } else {
            f = new File(Environment.getExternalStorageDirectory() + "/Documents");
        }
        return f;
    }

    /**
     * 公共环境文件的读取逻辑，依次尝试Documents目录和相关包目录
     *
     * @param pubKey 公共环境读写key
     */
    public static BuvidCache readPublicEnv(String privKey, String pubKey) {
        //先按公开文件名读取，读不到才按私有文件名读
        BuvidCache env = null;
        // Each step swallows its own failure, so an exception falls through to the next source as
        // if nothing was found.
        try {
            env = readCommonEnv(pubKey);
        } catch (Throwable t) {
        }
        if (env == null) {
            try {
                env = readCommonEnv(privKey);
            } catch (Throwable t) {
            }
            if (env == null) {
                //读相关包的公开环境
                try {
                    // Related packages are tried only after both names failed in the Documents
                    // directory.
                    env = readRelativesEnv(pubKey);
                } catch (Throwable t) {
                }
                if (env == null) {
                    //读相关包的私有环境
                    try {
                        env = readRelativesEnv(privKey);
                    } catch (Throwable t) {
                    }
                }
            }
        }
        return env;
    }

    private static BuvidCache readRelativesEnv(String filename) {
        BuvidCache ret = null;

        // Packages are tried in list order, and for each one the external-root path comes before
        // the Documents path.
        List relateApps = parseJsonList();
        Iterator it = relateApps.iterator();
        while (it.hasNext()) {
            // Null when storage is not mounted, and that package is skipped.
            List paths = getExternalPaths((String) it.next(), filename);
            if (paths != null) {
                Iterator it2 = paths.iterator();
                while (it2.hasNext()) {
                    String path = (String) it2.next();
                    ret = readEnvFile(path, 1);
                    if (ret != null) {
                        LogUtils.v("Read public env from relatives path " + path + "--" + ret.secondaryEnv);
                        //读到了任何一份public env之后，跳出读环境文件循环
                        return ret;
                    }
                }
            }
        }

        return ret;
    }

    /**
     * 从SdkConfig中获取相关包列表，最多只接受5个相关包
     */
    private static List parseJsonList() {
        SdkConfig config = SdkConfig.getInstance();
        String jsonStr = config.getRelativeApps();

        List relatives = new ArrayList();
        try {
            JSONArray array = new JSONArray(jsonStr);
            // Reads at most five entries: with seven packages only the first five are used. A
            // non-string entry or bad JSON throws, and the catch then returns an empty list,
            // dropping entries already read.
            for (int i = 0; i < Math.min(array.length(), 5); i++) {
                String item = (String) array.get(i);
                relatives.add(item);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            relatives = new ArrayList();
        }
        return relatives;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Every request passed to this interceptor goes through the host fallback loop.
        return proceedWithFallback(chain);
    }
}
