/*
 * Holds process-wide static state and helpers: session fields, screen metrics and title bar
 * height, paging and timeout constants. wapMsg wraps a request bean in the JSON envelope sent to
 * the server. The envelope header takes ClientVer, which initVerionPara sets, so call that first
 * or the version stays empty. wapMsg also hands a copy with password and veriCode members masked
 * to writeLog, which appends it to a dated file on external storage. toStruct parses replies back
 * into bean classes with Gson. The rest handle file deletion, external storage state and sizes,
 * asset reading, and wrapping HTML fragments for a WebView.
 */
package party.potevio.com.partydemoapp.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import party.potevio.com.partydemoapp.bean.home.LoginRsp;
import party.potevio.com.partydemoapp.bean.news.GetLNewsListReq;
import party.potevio.com.partydemoapp.bean.news.GetLNewsListRsp;
import party.potevio.com.partydemoapp.bean.news.LNewsInfo;

public class Common {
    public static String gUserId;
    public static String gPassword;
    public static String gDevId;
    public static String gUserName="";
    public static String gOrgListString;
    public static LoginRsp gLoginRsp=new LoginRsp();
    public static String gOrgId;
    public static final int Connect_TimeOut = 4000;
    public static final int Read_TimeOut = 8000;
    public static final String SECRET="YOUR_SECRET";
    public static final String SP_TOTAL_NAME="E_COMMUNITY";
    public static final String SP_USERID="USER_ID";
    public static final String SP_USER_NAME="USER_NAME";
    public static final String SP_PASSWORD="USER_PASSWORD";
    public static final String SP_TOKEN="USER_TOKEN";
    public static final int PAGE_SIZE=50;
    public static final int PAGE_SIZE_K=1000;
    /**
     * The same app_dj folder on external storage that writeLog puts its log directory under.
     */
    public static final String downLoadUrl = Environment.getExternalStorageDirectory() + "/app_dj/";
    public static final String downLoadAddrass = "/app_dj/";
    public static final int Find_Password_Flag=1;
    public static final int Register_Flag=0;
    public static boolean gLoginFlag=false;
    public static final int LOGIN_ON=0;
    public static final int LOGIN_OFF=1;
    public static final String KEY_SIGN="signature";

    public static String mUserId="97b408717a3349329dfa1d17b44b6207";
    public static int mMsgFlag=1;
    /**
     * Shared news list request, response and item list; each starts as an empty object or list
     * rather than null.
     */
    public static GetLNewsListReq mGetLnewsListReq=new GetLNewsListReq();
    public static GetLNewsListRsp mGetLnewsListRsp=new GetLNewsListRsp();
    public static List<LNewsInfo> mLNewsInfo= new ArrayList<LNewsInfo>();
    /**
     * Reads versionName from the package manager into ClientVer, which wapMsg puts in every
     * request header, then sets OsVer from the OS release. Returns false when the package lookup
     * fails, and in that case OsVer is left untouched.
     */
    public static boolean initVerionPara(Context cc) {
        PackageManager mPackageManager;
        PackageInfo mPackageInfo;
        mPackageManager = cc.getPackageManager();
        try
        {
            mPackageInfo = mPackageManager.getPackageInfo(cc.getPackageName(), 0);
            ClientVer = mPackageInfo.versionName;
            Log.d("versionName", ClientVer);
        }catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
            return false;
        }

        OsVer=android.os.Build.VERSION.RELEASE;
        // For example, a release string of android9 becomes 9, while a release such as 9 passes
        // unchanged.
        if (OsVer.indexOf("android") >= 0)
            OsVer=OsVer.substring("android".length());
        return true;

    }

    public static String ClientVer = "";
    static String OsType = "2";
    static String OsVer = "";
    public static int title_height=50;//default =50 min =50,max=80;
    public final static  int	MAX_TITLE_HEIGHT=80;
    public final static  int	MIN_TITLE_HEIGHT=50;
    public static float size_scale=1.0f;//based on 320 px width

    /**
     * Returns the OS release string, not the app version, and recomputes OsVer the same way
     * initVerionPara does on each call; wapMsg uses the result for the OsVer header.
     */
    public static String getAppVersion()
    {
        OsVer=android.os.Build.VERSION.RELEASE;
        if (OsVer.indexOf("android") >= 0)
            OsVer=OsVer.substring("android".length());
        return OsVer;
    }
    public static int screen_width;
    public static int screen_height;
    public static float screen_density;
    public static int screen_density_dpi;
    /**
     * Reads the content view's width and height, so it must run after that view has been laid out;
     * before layout both are zero.
     */
    public static void getScreenSize(Activity act)
    {
        Rect frame = new Rect();
        Window window = act.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible frame equals the status bar height, which is subtracted from the
        // content height below.
        int statusBarHeight = frame.top;

        View v = window.findViewById(Window.ID_ANDROID_CONTENT);
        screen_width = v.getWidth();
        screen_height = v.getHeight()-statusBarHeight;
        Log.d("screen",""+screen_width+"x"+screen_height);

        // The title bar is a tenth of the usable height, then clamped: a height of 1230 px gives
        // 123, cut to 80, and 450 px gives 45, raised to 50.
        title_height=screen_height/10;//default =50 min =50,max=80;
        if (title_height<MIN_TITLE_HEIGHT)
            title_height=MIN_TITLE_HEIGHT;
        else
        if (title_height>MAX_TITLE_HEIGHT)
            title_height=MAX_TITLE_HEIGHT;

        // Small screens override the clamp: 380 px gives 38, raised to 50, then set to 40 here,
        // below the usual minimum.
        if (screen_height<400)
        {
            title_height=40;//set to small screen size,and not micro dp
            Log.e("small size screen so","title_height set to"+title_height );
        }


        // For example, a content view 720 px wide gives 2.25.
        size_scale=(float)screen_width/320;
        Log.d("size_scale",""+size_scale);

        // These metrics describe the whole display, not the content area; only the two density
        // values are stored, and width and height are just logged.
        DisplayMetrics metric = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;     // 屏幕宽度（像素）
        int height = metric.heightPixels;   // 屏幕高度（像素）
        screen_density = metric.density;      // 屏幕密度（0.75 / 1.0 / 1.5）
        screen_density_dpi = metric.densityDpi;    // 屏幕密度DPI（120 / 160 / 240）
        Log.d("screenn para:",width+"x"+height+" density:"+screen_density+" density_dpi:"+screen_density_dpi);

    }
    /**
     * Parses a JSON reply into an instance of baseClazz with a new Gson each call, and the caller
     * casts the result. The raw message is logged at error level first.
     */
    public static Object toStruct(String incoming_message, Class<?> baseClazz)
    {
        Log.e("toStruct",incoming_message);
        Gson gson = new Gson();

        return gson.fromJson(incoming_message, baseClazz);

    }

    /**
     * Deletes recursively: a plain file directly, a directory only after each child. A path that
     * does not exist is left alone and nothing is reported; the results of delete are ignored.
     */
    public static void deleteFile(File file){
        if (file.exists() && file.isFile()){
            file.delete();
        } else if (file.exists() && file.isDirectory()){
            File files[] = file.listFiles();
            for (int i=0; i<files.length; i++) {
                deleteFile(files[i]);
            }
            file.delete();
        }
    }

    /**
     * True only when the path exists, whether file or directory; any exception during the check
     * yields false.
     */
    public static boolean isFileExist(String dir)
    {
        boolean bexist=false;
        try {
            File def = new File(dir);
            if (def.exists())
                bexist = true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return bexist;
    }
    /**
     * mkdir creates only the last path level, so the parent must already exist. The outcome is
     * logged, and errors are printed and swallowed.
     */
    static void confirmDirExist(String dir)
    {
        try
        {
            File dfd = new File(dir);
            if (!dfd.exists())
            {
                boolean make_dfd=dfd.mkdir();
                Log.e("confirmDirExist","make dir("+dir+")="+make_dfd);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    public static  void deleteFile(String dir)
    {
        File def = new File(dir);
        deleteFile(def);
    }
    /**
     * Only MEDIA_MOUNTED counts; read-only mounts and every other state give false.
     */
    static boolean isSDCardExist()
    {
        boolean mExternalStorageAvailable = false;
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            mExternalStorageAvailable = true;
        } else {
            // Something else is wrong. It may be one of many other states, but
            // all we need
            // to know is we can neither read nor write
            mExternalStorageAvailable = false;
        }
        return mExternalStorageAvailable;
    }


    /**
     * Free space in whole MB by integer division: 1,000,000 free blocks of 4096 bytes is
     * 4,096,000,000 bytes, giving 3906.
     */
    static long getSDFreeSize()
    { //取得SD卡文件路径
        File path = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(path.getPath());
        //获取单个数据块的大小(Byte)
        long blockSize = sf.getBlockSize();
        //空闲的数据块的数量
        long freeBlocks = sf.getAvailableBlocks();
        //返回SD卡空闲大小
        return (freeBlocks * blockSize)/1024 /1024; //单位MB
    }
    //获取SD卡总大小,单位是MB
    static long getSDAllSize()
    { //取得SD卡文件路径
        // Same arithmetic as getSDFreeSize, but over all blocks, free or used.
        File path = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(path.getPath());
        //获取单个数据块的大小(Byte)
        long blockSize = sf.getBlockSize();
        //获取所有数据块数
        long allBlocks = sf.getBlockCount();
        //返回SD卡大小

        return (allBlocks * blockSize)/1024 /1024; //单位MB
    }
    /**
     * 拼接消息头
     * @param msgBody
     * @return
     */
    public static String wapMsg(Object msgBody) {
        Gson gson = new Gson();
        String body = gson.toJson(msgBody);
        String request="";
        String header="";
        // MsgName is the simple class name after the last dot, so a GetUserInfoReq body is sent as
        // GetUserInfoReq. MagicNum is always empty.
        header="{\"ClientVer\":\""+ ClientVer+"\",\"MsgName\":\""+msgBody.getClass().getName().substring(msgBody.getClass().getName().lastIndexOf(".")+1)+ "\",\"OsType\":\""+ OsType+"\",\"OsVer\":\""+getAppVersion()+
                "\",\"MagicNum\":\""+"" +"\"}";

        // The full, unmasked Gson serialization goes in Body, nested under Potevio beside Header.
        request="{\"Potevio\":{\"Header\":"+header+",\"Body\":"+body+"}}";
        // The log copy uses the masked body, while the returned request keeps the real values.
        Common.writeLog("{\"Potevio\":{\"Header\":"+header+",\"Body\":"+maskForLog(gson, msgBody)+"}}");
        return request;

    }

    /**
     * Serializes the body to a tree and replaces with *** each top-level member whose name
     * contains password in any case, or equals veriCode ignoring case. For example,
     * ResetPasswordReq logs phoneNum as is but masks password and veriCode. Nested objects and
     * non-object bodies are serialized unchanged.
     */
    private static String maskForLog(Gson gson, Object msgBody) {
        JsonElement tree = gson.toJsonTree(msgBody);
        if (tree != null && tree.isJsonObject()) {
            JsonObject obj = tree.getAsJsonObject();
            // Keys are collected first and replaced afterwards, so the entry set is not modified
            // while it is being iterated.
            List<String> keys = new ArrayList<String>();
            for (Map.Entry<String, JsonElement> entry : obj.entrySet()) {
                String key = entry.getKey();
                if (key.toLowerCase().contains("password") || key.equalsIgnoreCase("veriCode")) {
                    keys.add(key);
                }
            }
            for (String key : keys) {
                obj.addProperty(key, "***");
            }
        }
        return gson.toJson(tree);
    }

    /**
     * 获取性别
     * @param sex
     * @return
     */
    public static String GetSexFromInt(int sex)
    {
        // Only 1 maps to 男; 0, 2 or any other value gives 女.
        String temp="女";
        if (sex==1)
            temp="男";
        return temp;
    }
    /**
     * 获取事件处理状态
     * @param status
     * @return
     */
    public static String GetEventStatusFromCode(int status){
        String temp=null; //1:草稿 2:分配中 3:处理中 4:审核中 5:归档中 6:正常结束 7：废弃
        String[] statusArray={"","草稿","分配中","处理中","审核中","归档中","正常结束","废弃"};
        // Index 0 is a placeholder, so codes map straight to array slots: 3 gives statusArray[3],
        // while 0, negatives and values above 7 give 未知.
        if(status >0 && status <= 7){
            temp = statusArray[status];
        }else{
            temp="未知";
        }
        return temp;
    }

    /**
     * 从Assets 读取json字符串
     * @param key
     * @param context
     * @return
     */
    public static String ReadStringFromFile(Object key,Context context)
    {
        try
        {
            // The asset name is the text after the last dot of key.toString(), plus .txt. A key
            // whose string is a.b.LoginRsp opens LoginRsp.txt, and a Class object's string also
            // ends in the class name.
            int begin=key.toString().lastIndexOf(".")+1;
            String name=key.toString().substring(begin);
            InputStream in = context.getAssets().open(name+".txt");

            // Read the entire asset, a chunk at a time, until its end.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            // Decoding to UTF-8 happens only after the whole asset is buffered, so multibyte
            // characters split across 4096-byte chunks stay intact.
            return out.toString("utf-8");
        } catch (IOException e) {
            // Just re-throw as a RuntimeException.
            throw new RuntimeException();
        }
    }
    /**
     * 从assets 中获取图片
     * @param fileName
     * @param context
     * @return
     */
    public static Bitmap getBitmapFromAssert(String fileName,Context context) {
        // Returns null when the asset cannot be opened, and decodeStream also returns null for
        // data it cannot decode.
        Bitmap image = null;
        AssetManager am = context.getResources().getAssets();
        try {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * ServerAddress is computed once from PreServerUrl at class load, so later changes to
     * PreServerUrl do not reach it; loadHtml, by contrast, reads PreServerUrl at call time.
     */
    public static String PreServerUrl="http://server.example";
    public static String ServerAddress=PreServerUrl+"/appapi";
    public static String loadHtml(String title,String body){
        String preTitle = "<title>";
        String endTitle = "</title>";
        // Carries the closing quote and tag of the base element, which is opened later as <base
        // href=" and has no closing of its own.
        String srcuri =Common.PreServerUrl+"\"/>";
        String preCont = "<body>";
        String backCont = "</body>";
        // Wraps the fragment in an XHTML page whose base element points at the server. The style
        // caps every img at 20% of the page width, and title and body are inserted verbatim.
        String xHtml = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" " +
                "\"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">" +
                "<html xmlns=\"http://www.w3.org/1999/xhtml\">" +
                "<head>" +
                "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />" +
                "<meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\">" +
                "<meta http-equiv=\"Cache-Control\" content=\"no-transform\">" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, " +
                "minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\">" +
                "<meta name=\"keywords\" content=\"\">" +
                preTitle +
                title +
                endTitle +
                "<style> img { width: 20%; }</style>"+
                "<base href=\"" +
                srcuri +
                "</head>" +
                preCont +
                body +
                backCont +
                "</html>";
        return xHtml;

    }
    /**
     * 从html 中获取内容
     * @param wb
     * @param st
     */
    public static void loadContentFormHtml(WebView wb, String st) {
        // An empty or blank fragment hides the WebView, but the wrapper page is still loaded into
        // it.
        if(st==null||st.trim().length()==0){
            wb.setVisibility(View.INVISIBLE);
        }
        wb.setBackgroundColor(Color.TRANSPARENT); // 设置背景色;
        String loadUrl = loadHtml("智慧党建",st);
        // The asset folder is passed as the base URL here, while the page's own base element is
        // set from PreServerUrl in loadHtml.
        wb.loadDataWithBaseURL("file:///android_asset/", loadUrl,
                "text/html", "utf-8", null);

    }

    /**
     * 播放视频
     */
    static int PlayerStatus=2;
    /**
     * These codes index PLAY_VISIBLE: playing and paused map to VISIBLE, stopped to INVISIBLE.
     * PlayerStatus starts at 2, the STOP code.
     */
    static final int PLAYING=0; // 正在播放
    static final int PAUSE=1; //暂停
    static final int STOP=2;
    static final int[]	PLAY_VISIBLE={View.VISIBLE,View.VISIBLE,View.INVISIBLE};
    public static final String FILE_SCENERYLIST_ZIP="SceneryList.zip";

    public static final String DATABASE_NAME = "Bbs_test2.db";
    public static final String SCENERYLIST = "SceneryList";
    public static final String SMARTTRAVEL = "SmartTravel";

    public static final String FILE_SMARTTRAVEL_APK="SmartTravel.apk";
    public static final String FILE_REPLY_JSON="reply.json";

    /**
     * Read once at class load, like the other external storage paths here.
     */
    public static final String SD_CARD_PATH = Environment
            .getExternalStorageDirectory().getAbsolutePath();

    public static final String DIR_SMARTTRAVEL = Environment
            .getExternalStorageDirectory().getAbsolutePath() + "/" + SMARTTRAVEL
            + "/";

    /**
     * These resolve to the external storage root followed by SmartTravel/SceneryList/ and
     * SmartTravel/cache/.
     */
    public static final String DIR_SCENERYLIST = DIR_SMARTTRAVEL + SCENERYLIST+"/";
    public static final String DIR_CACHE = DIR_SMARTTRAVEL + "cache/";



    //*******************************生成日志文件***************************************
    public static void writeLog(String requestJsonInfo){
        // Appends one entry per call to app_dj/log/ on external storage, in a file named by the
        // day as yyyy-MM-dd.log. Each entry is a line break, a timestamp, a req marker, then the
        // text. Nothing is written when storage is not mounted, and any failure is printed and
        // swallowed so the caller carries on.
        final String SDCARD_ROOT = Environment.getExternalStorageDirectory().toString();
        StringBuffer sb = new StringBuffer();
        sb.append("\r\n").append(formatTime(System.currentTimeMillis())).append("--------------req------------").append("\r\n");
        sb.append(requestJsonInfo);

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                File dir = new File(SDCARD_ROOT + File.separator + "app_dj" + File.separator + "log" + File.separator);
                if (!dir.exists()) {
                    // mkdirs also creates app_dj itself when it is missing.
                    dir.mkdirs();
                }

                String fileName = dir.toString() + File.separator + formatTimeForYmd(System.currentTimeMillis()) + ".log";
                // Append mode keeps earlier entries of the same day, and try-with-resources closes
                // the stream even when the write fails.
                try (FileOutputStream fos = new FileOutputStream(fileName, true)) {
                    fos.write(sb.toString().getBytes());
                    fos.flush();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static String formatTimeForYmd(long milliseconds) {
        // Sets the default time zone for the whole process on every call, so other default-zone
        // date handling in the app also moves to Asia/Shanghai.
        System.setProperty("user.timezone", "Asia/Shanghai");
        TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai");
        TimeZone.setDefault(tz);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        return format.format(new Date(milliseconds));
    }

    /**
     * Same zone handling as formatTimeForYmd; the timestamp pattern yyyy-MM-dd-HH-mm-ss separates
     * every field with a dash.
     */
    private static String formatTime(long milliseconds) {
        System.setProperty("user.timezone", "Asia/Shanghai");
        TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai");
        TimeZone.setDefault(tz);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

        return format.format(new Date(milliseconds));
    }
}
