/*
 * Hosts a WebView for a subclass-supplied URL, lets the page send base64 image pieces to be saved,
 * stitched and added to the gallery, and answers the page's file-upload requests with the camera
 * or gallery. onCreateView runs init and then initView, which configures the WebView, loads the
 * URL, exposes JSApi under "BASFObject" and installs a chrome client that stores the upload
 * callback and shows a Camera/Album popup. JavaScript calls sliceImage for each piece, which
 * caches files in fileArr, and then saveImage, which adds the last piece and merges them all. The
 * popup choice starts an activity with request code 1002 (camera) or 1001 (gallery), and
 * onActivityResult hands the resulting URIs to whichever stored callback is set.
 */
package com.calrenor.handlecar.basf_android.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.calrenor.handlecar.basf_android.R;
import com.calrenor.handlecar.basf_android.component.popwindow.PicTakerPopWindow;
import com.calrenor.handlecar.basf_android.listener.PuzzleCallback;
import com.calrenor.handlecar.basf_android.listener.SaveBitmapCallback;
import com.calrenor.handlecar.basf_android.util.BitmapUtils;
import com.calrenor.handlecar.basf_android.util.RandomStringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Abstract base: subclasses supply the page URL through getWebUrl and their own setup through
 * init.
 */
public abstract class Fragment_WebView extends Fragment {

    /**
     * Protected so subclasses can reach the WebView; it stays null until initView runs.
     */
    protected WebView webView;
    /**
     * The popup that is currently showing; the click handler dismisses it and sets it to null.
     */
    private PicTakerPopWindow menuWindow;
    /**
     * Media-store URI that the camera writes into, set in openCamera and delivered when request
     * 1002 returns.
     */
    private Uri mCurrentUri;
    /**
     * Single-Uri upload callback stored by openFileChooser.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Uri-array upload callback stored by onShowFileChooser; when both callbacks are set, the
     * cancel paths answer this one first.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Image pieces cached between sliceImage calls, in call order; saveImage sets it to null and
     * the next call recreates it.
     */
    private ArrayList<File> fileArr = new ArrayList<>();
    /**
     * Records the URL passed to setWebUrl or read from getWebUrl in initView.
     */
    private String webUrl;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout must be inflated before initView can find wv_content in it.
        View rootView = inflater.inflate(R.layout.fragment_webview, container, false);
        // init runs before initView, so the WebView is still null inside init, but any state init
        // prepares is ready when initView calls getWebUrl.
        init();
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        webView = rootView.findViewById(R.id.wv_content);
        // Both overrides only defer to the default behaviour; onReceivedError also logs the
        // description.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Passes the SSL error to the default handler unchanged.
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.i("WebViewLog","onReceivedSslError description:" + description);
            }
        });
        WebSettings webSettings = webView.getSettings();
        //设置可以支持缩放
        webSettings.setBuiltInZoomControls(true);
        //设置可以支持缩放
        webSettings.setSupportZoom(true);
        //不显示缩放工具
        webSettings.setDisplayZoomControls(false);
        // Wide viewport together with overview mode scales the page to fit the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setGeolocationEnabled(true); // 启用地理定位
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //允许http和https混合内容
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Loading happens only for a non-empty URL; getWebUrl is called up to three times, so it
        // should return the same value on each call.
        if(!TextUtils.isEmpty(getWebUrl())){
            //加载子类提供的WebUrl
            webUrl = getWebUrl();
            Log.i("WebViewLog","url:"+getWebUrl());
            webView.loadUrl(getWebUrl());
        }
        // Page scripts reach JSApi through the global name BASFObject, for example
        // BASFObject.sliceImage(data).
        webView.addJavascriptInterface(new JSApi(),"BASFObject");
        webView.setWebChromeClient(new WebChromeClient(){
            // No @Override because this method is not part of the public WebChromeClient API; the
            // callback it stores gets a single Uri in onActivityResult.
            @SuppressWarnings("unused")
            public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
                uploadMessage = callback;
                showFilePickerPopWin();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams fileChooserParams) {
                uploadMessageAboveL = callback;
                showFilePickerPopWin();
                // Returning true keeps the callback pending until one of the popup paths answers
                // it.
                return true;
            }
        });
    }

    /**
     * Only stores the URL; it neither loads it nor reloads the WebView.
     */
    public void setWebUrl(String url){
        webUrl = url;
    }

    /**
     * 由子类提供要加载的URL
     */
    protected abstract String getWebUrl();

    /**
     * Called from onCreateView before any view exists.
     */
    protected abstract void init();

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    public class JSApi{
        @JavascriptInterface
        public void saveImage(String imgBase64){
            Log.i("AAAA","saveImage:"+imgBase64);
            File imgFile = saveBase64Img(imgBase64);
            if(fileArr == null) fileArr = new ArrayList<>();
            fileArr.add(imgFile);
            Log.i("AAAA","start puzzleFile" );
            //合并已缓存的图片
            BitmapUtils.puzzleFile(fileArr, new PuzzleCallback(){
                @Override
                public void onSuccess(Bitmap bitmap) {
                    super.onSuccess(bitmap);
                    //合并好的图片 并保存成图片文件
                    String dir = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Download/";
                    BitmapUtils.saveBitmapToFile(bitmap, new File(new File(dir),new Date().getTime()+".jpg"), new SaveBitmapCallback(){
                        @Override
                        public void onSuccess(File file) {
                            super.onSuccess(file);
                            // A null file means there is nothing to scan, so no gallery notice and
                            // no toast are shown.
                            if(file != null) {
                                notifyGallery(file);
                                Toast.makeText(getActivity(),"图片保存成功，请到手机相册进行查看",Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                            Log.i("AAAA","图片保存失败:"+e.getMessage());
                            Toast.makeText(getActivity(),"图片保存失败:"+e.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                @Override
                public void onFail(Exception e) {
                    super.onFail(e);
                    Log.i("AAAA","图片转换失败:"+e.getMessage());
                    Toast.makeText(getActivity(),"图片转换失败:"+e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            });
            //清空缓存列表
            fileArr = null;
        }
        @JavascriptInterface
        public void sliceImage(String imgBase64){
            Log.i("AAAA","sliceImage:"+imgBase64);
            //当扫描图片调用一次时就将对应base64保存到缓存本地文件中 方便后续调合并方法时统一进行合并
            File imgFile = saveBase64Img(imgBase64);
            if(fileArr == null) fileArr = new ArrayList<>();
            fileArr.add(imgFile);
        }
    }
    /**
     * 将base64图片转换并保存在本地
     * @param base64Code 图片base64的字符
     * @return 保存后的文件 用于后续合成大图片 失败时返回null
     */
    private File saveBase64Img(String base64Code){
        try {
            String dirs = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Download";
            File dirFile = new File(dirs);
            // Creates the Download folder, with any missing parents, on first use.
            if(!dirFile.exists()) dirFile.mkdirs();
            byte[] bytes = Base64.decode(base64Code, Base64.DEFAULT);
            // Adding a random short code to the millisecond timestamp keeps two pieces saved in
            // the same millisecond from sharing a file name.
            String imgPath = dirs+"/"+ new Date().getTime()+ RandomStringUtil.randomShortCode()+".jpg";
            FileOutputStream os = new FileOutputStream(imgPath);
            try {
                os.write(bytes);
            } finally {
                // The finally block closes the stream even when the write throws, before the outer
                // catch returns null.
                os.close();
            }
            return new File(imgPath);
        }catch (Exception e){
            return null;
        }
    }

    //显示文件选择PopWindow
    private void showFilePickerPopWin() {
        // A new popup is built on each request and its buttons are routed to itemsOnClick.
        menuWindow = new PicTakerPopWindow(getActivity(), itemsOnClick,"拍照","相册");
        //显示窗口
        menuWindow.showAtLocation(webView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
    }
    //取消文件选择
    private void clearUploadMessage(){
        // Answering with null releases the page's pending file input; the early return means only
        // the array callback is answered when both are set, and neither field is cleared here.
        if (uploadMessageAboveL != null) {
            uploadMessageAboveL.onReceiveValue(null);
            return;
        }
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
        }
    }

    //PopWindow的点击事件
    private View.OnClickListener itemsOnClick = new View.OnClickListener(){
        public void onClick(View v) {
            // The popup is dismissed first, whichever button was pressed.
            if (menuWindow != null) {
                menuWindow.dismiss();
                menuWindow = null;
            }
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    openCamera();
                    break;
                case R.id.btn_pick_photo:
                    Intent intent;
                    // Below KitKat a generic GET_CONTENT picker is used; from KitKat on, an
                    // image-collection pick is used.
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
                        intent = new Intent(Intent.ACTION_GET_CONTENT);
                    }else{
                        intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    }
                    intent.setType("image/*");
                    // Asks the picker to allow multi-select; the selected items come back in
                    // ClipData.
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE,true);
                    startActivityForResult(intent,1001);
                    break;
                case R.id.btn_cancel:
                    // Cancel answers the pending upload with null so the page is not left waiting.
                    clearUploadMessage();
                    break;
                default:
                    break;
                }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1001 is the gallery result and 1002 is the camera result; other codes are
        // ignored.
        Uri[] dataUris = null;
        switch (requestCode) {
            case 1001: {
                if (resultCode == Activity.RESULT_CANCELED) {
                    if (uploadMessageAboveL != null) {
                        uploadMessageAboveL.onReceiveValue(null);
                        return;
                    }
                    if (uploadMessage != null) {
                        uploadMessage.onReceiveValue(null);
                    }
                    return;
                }
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        String dataString = data.getDataString();
                        ClipData clipData = data.getClipData();
                        // Multi-select results arrive as ClipData, one Uri per item; e.g. picking
                        // three images yields a three-element array.
                        if (clipData != null) {
                            dataUris = new Uri[clipData.getItemCount()];
                            for (int i = 0; i < clipData.getItemCount(); ++i) {
                                dataUris[i] = clipData.getItemAt(i).getUri();
                            }
                        }
                        // A single data string replaces any ClipData array, giving a one-element
                        // array.
                        if (dataString != null) {
                            dataUris = new Uri[]{Uri.parse(dataString)};
                        }
                        Log.i("chooseFile","img filePath:"+dataString);

                        if (uploadMessageAboveL != null) {
                            uploadMessageAboveL.onReceiveValue(dataUris);
                            return;
                        }
                        if (uploadMessage != null) {
                            // The single-Uri callback only receives the primary data Uri, never
                            // the ClipData items.
                            uploadMessage.onReceiveValue(data.getData());
                        }
                    }
                    return;
                }
                break;
            }
            case 1002: {
                if (resultCode == Activity.RESULT_CANCELED) {
                    if (uploadMessageAboveL != null) {
                        uploadMessageAboveL.onReceiveValue(null);
                        return;
                    }
                    if (uploadMessage != null) {
                        uploadMessage.onReceiveValue(null);
                    }
                    return;
                }
                if (resultCode == Activity.RESULT_OK) {
                    // Both callbacks are answered and cleared here, unlike the gallery branch,
                    // which answers only the array callback when it is set.
                    if (uploadMessageAboveL != null) {
                        uploadMessageAboveL.onReceiveValue(new Uri[]{mCurrentUri});
                        uploadMessageAboveL = null;
                    }
                    if (uploadMessage != null) {
                        uploadMessage.onReceiveValue(mCurrentUri);
                        uploadMessage = null;
                    }
                    return;
                }
            }
        }
    }
    /**
     * 通知系统图库扫描图片
     */
    private void notifyGallery(File file) {
        // Asks the media scanner to index the saved file so it shows up in the gallery.
        Intent intent =new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        getActivity().sendBroadcast(intent);
    }
    //打开摄像头
    private void openCamera(){
        // With camera permission, the photo target is Pictures/IMG_yyyyMMdd_hhmmss.jpg; hh is the
        // 12-hour field, so 15:05:09 becomes 030509.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String filepath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator;
            String fileName = "IMG_" + DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
            // The camera writes into this content URI through EXTRA_OUTPUT, and the 1002 result
            // hands the same URI to the page.
            mCurrentUri = getImageContentUri(getActivity(),filepath+fileName);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,mCurrentUri);
            startActivityForResult(intent, 1002);
        } else {
            // Without permission, the pending upload is first answered with null and then the
            // permission request is made with code 1.
            clearUploadMessage();
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    /**
     * Looks up an existing images row whose DATA column equals the path and returns its URI; e.g.
     * a match with _ID 42 yields the images content URI ending in "/42".
     */
    public static Uri getImageContentUri(Context context, String imageFilePath) {
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { imageFilePath }, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
        } else {
            // With no match, the cursor is closed and a new row holding only the path is inserted;
            // that row's URI is returned, or null when the path is null.
            if (cursor != null) cursor.close();
            if (imageFilePath != null) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, imageFilePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

}
