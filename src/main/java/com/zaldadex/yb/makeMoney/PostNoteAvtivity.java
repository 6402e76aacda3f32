/*
 * Lets the user write a post with a title, a body and up to nine square pictures, then sends it to
 * the server. Each picture comes from the camera or the gallery and passes through the system crop
 * step, which writes it to external storage as noteN.jpg. Only then is its path added to the
 * shared path list, whose size picks the slot N for the next picture. GridAdapter draws the files
 * listed in path, and a long press removes one and renumbers the files after it. Submit runs
 * ImageUploadTask, which passes type, title, content and the slot paths to UploadImage.note.
 */
package com.zaldadex.yb.makeMoney;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zaldadex.yb.R;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.utils.ClippingPicture;
import com.zaldadex.yb.utils.ToastUtil;
import com.zaldadex.yb.utils.UploadImage;
import com.zaldadex.yb.view.CommonRemDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PostNoteAvtivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{

    private EditText et_title;
    private GridView noScrollgridview;
    private GridAdapter adapter;
    /**
     * Entry i holds the file path of slot i+1, so index 0 is note1.jpg. Its size is both the
     * picture count and the number of the next free slot, and the adapter shares this same list.
     */
    private List<String> path;
    private List<String> uripath = new ArrayList<>();
    private ImageView add_img;
    /**
     * Holds the last decoded picture. onActivityResult and every getView call overwrite it.
     */
    Bitmap photoBitmap;
    private RelativeLayout back;
    private EditText et_content;
    private Button submit;
    /**
     * Comes from the launching intent and is passed unchanged to UploadImage.note.
     */
    private String type;
    private Gson gson;
    private String jsonString;
    private Root root;
    private String result;
    private List<ListBean> listBeen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_note_avtivity);
        // Read before initview, so type is set before any upload can start.
        type = this.getIntent().getStringExtra("type");
        setTitle("发帖");

        initview();

    }


    private void initview() {
        //存放上传图片路径集合
        path = new ArrayList<>();
        noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
        noScrollgridview.setOnItemClickListener(this);
        noScrollgridview.setOnItemLongClickListener(this);
        add_img = (ImageView) findViewById(R.id.add_img);
        // The add button, back, submit and the dialog's btnTop and btnDown all go through this
        // activity's onClick.
        add_img.setOnClickListener(this);
        back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        et_content = (EditText) findViewById(R.id.et_content);
        et_title = (EditText) findViewById(R.id.et_title);
        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.submit:
                // The title is checked first and then the content. The first empty one shows a
                // toast and returns before any upload starts.
                if (TextUtils.isEmpty(et_title.getText().toString())){
                    showToast("帖子标题不能为空");
                    return;
                }
                if (TextUtils.isEmpty(et_content.getText().toString())){
                    showToast("帖子内容不能为空");
                    return;
                }
                // Each tap builds a new task, and that task reads the title and content fields
                // while it is constructed here on the UI thread.
                new ImageUploadTask().execute();
                break;
            case R.id.add_img:
                // Nine matches the slots getImageUri can map, "1" to "9".
                if (path.size() == 9){
                    showToast("只能上传9张图片");
                }else {
                    getPicture();
                }
                break;
            // btnTop and btnDown are the dialog buttons set up in getPicture, with this activity
            // as their listener.
            case R.id.btnTop:
                pickUpPhoto();
                break;
            case R.id.btnDown:
                // The camera writes into slot size+1. For example, with two pictures in path,
                // takePhoto("3") targets note3.jpg.
                if (path.size() == 0){
                    takePhoto("1");
                }else if (path.size() == 1){
                    takePhoto("2");
                }else if (path.size() == 2){
                    takePhoto("3");
                }else if (path.size() == 3){
                    takePhoto("4");
                }else if (path.size() == 4){
                    takePhoto("5");
                }else if (path.size() == 5){
                    takePhoto("6");
                }else if (path.size() == 6){
                    takePhoto("7");
                }else if (path.size() == 7){
                    takePhoto("8");
                }else if (path.size() == 8){
                    takePhoto("9");
                } else if (path.size() == 9){
                    ToastUtil.show("只能上传9张图片");
                }
                break;
        }
    }




    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // Asks for confirmation first, and only the positive button removes the picture at
        // position.
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("是否删除该照片")
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The entry is removed and later files move down one slot, so note1..noteN
                        // match the list and later captures reuse slot numbers by list size.
                        path.remove(position);
                        // Example: with note1 to note4 listed and position 1 removed, the list
                        // becomes note1, note3, note4. The loop then renames note3 to note2 and
                        // note4 to note3, so slots 1 to 3 stay contiguous.
                        for (int i = position; i < path.size(); i++) {
                            // The slot path is rebuilt from the index with getImageUri, so the
                            // entries keep matching the paths ImageUploadTask derives from slot
                            // numbers.
                            String slot = getImageUri(String.valueOf(i + 1)).getPath();
                            new File(path.get(i)).renameTo(new File(slot));
                            path.set(i, slot);
                        }
                        // The adapter holds this same list object, so the removal appears once it
                        // is notified.
                        adapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("暂不", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
        // Returning false reports the long press to the grid as not handled.
        return false;
    }

    /**
     * 获取图片
     */
    private void getPicture() {
        // Builds a dialog with a gallery button, a camera button and a cancel button. This
        // activity is passed as the listener for the two buttons that onClick handles as btnTop
        // and btnDown.
        CommonRemDialog crd = new CommonRemDialog(this);
        crd.setTopBtnText("从相册里选择");
        crd.setOnButtonTopClickListener(this);
        crd.setDownBtnText("拍照");
        crd.setOnButtonDownClickListener(this);
        crd.setCancelBtnText("取消");
        crd.show();

    }



    //拍照处理
    private void takePhoto(String  numner) {
        // Request code 1 brings the result back to onActivityResult, which then crops the same
        // slot.
        Intent in = new Intent("android.media.action.IMAGE_CAPTURE");
        in.putExtra("return-data", false);// 设置是否返回数据

        // "output" makes the camera app write the full picture into the slot file rather than
        // return it in the intent.
        in.putExtra("output", getImageUri(numner));// 输出路径
        startActivityForResult(in, 1);
    }


    /**
     * 获取拍照或者本地裁剪的Uri
     */
    public Uri getImageUri(String number) {
        // Accepts only "1" to "9", each mapped to noteN.jpg at the external storage root. Every
        // caller in this class passes a number in that range.
        String PROJECT_FILE_PATH = null;
        if ("1".equals(number)){
            PROJECT_FILE_PATH = Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + File.separator +
                    "note1"
                    + ".jpg";
        }else if ("2".equals(number)){
            PROJECT_FILE_PATH = Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + File.separator +
                    "note2"
                    + ".jpg";
        }else if ("3".equals(number)){
            PROJECT_FILE_PATH = Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + File.separator +
                    "note3"
                    + ".jpg";
        }else if ("4".equals(number)){
            PROJECT_FILE_PATH = Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + File.separator +
                    "note4"
                    + ".jpg";
        }else if ("5".equals(number)){
            PROJECT_FILE_PATH = Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + File.separator +
                    "note5"
                    + ".jpg";
        }else if ("6".equals(number)){
            PROJECT_FILE_PATH = Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + File.separator +
                    "note6"
                    + ".jpg";
        }else if ("7".equals(number)){
            PROJECT_FILE_PATH = Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + File.separator +
                    "note7"
                    + ".jpg";
        }else if ("8".equals(number)){
            PROJECT_FILE_PATH = Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + File.separator +
                    "note8"
                    + ".jpg";
        }else if ("9".equals(number)){
            PROJECT_FILE_PATH = Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + File.separator +
                    "note9"
                    + ".jpg";
        }

        // A missing SD card only produces a toast; the Uri is still built and returned.
        if (!Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "没有 sd 卡", Toast.LENGTH_LONG).show();
        }
        Uri u = Uri.fromFile(new File(PROJECT_FILE_PATH));
        return u;
    }


    /**
     * 裁剪
     */
    public void cropAvg(final Uri uri, String number) {
        // Asks the system crop activity for a 1:1 square scaled to 200 by 200 and written to slot
        // number. Request code 3 routes the result to the branch that records the slot in path.
        Intent intent = new Intent();
        intent.setAction("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);// 输出图片大小
        intent.putExtra("outputY", 200);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", false); // 由于是指定输出路径, 所以无返回值
        // For a camera picture the source uri and this output are the same file, so the crop
        // replaces it in place.
        intent.putExtra("output", getImageUri(number));
        // 输出路径
        startActivityForResult(intent, 3); // 3是区分标识
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Cancelled or failed results are ignored, so nothing is added to path.
        if (resultCode == RESULT_OK) {
            // Request code 1 is a camera capture, 2 a picked image and 3 a finished crop. Only a
            // crop adds an entry to path.
            switch (requestCode) {
                case 1:
                    // The camera has already written slot size+1, so that same file is the crop's
                    // source and its target.
                    if (path.size() == 0){
                        cropAvg(getImageUri("1"), "1");
                    }else if (path.size() == 1){
                        cropAvg(getImageUri("2"), "2");
                    }else if (path.size() == 2){
                        cropAvg(getImageUri("3"), "3");
                    }else if (path.size() == 3){
                        cropAvg(getImageUri("4"), "4");
                    }else if (path.size() == 4){
                        cropAvg(getImageUri("5"), "5");
                    }else if (path.size() == 5){
                        cropAvg(getImageUri("6"), "6");
                    }else if (path.size() == 6){
                        cropAvg(getImageUri("7"), "7");
                    }else if (path.size() == 7){
                        cropAvg(getImageUri("8"), "8");
                    }else if (path.size() == 8){
                        cropAvg(getImageUri("9"), "9");
                    }


                    break;
                case 2:
                    // A picked image is read from the Uri in the result data and cropped into slot
                    // size+1.
                    Uri uri = data.getData();
                    if (path.size() == 0){
                        cropAvg(uri, "1");
                    }else if (path.size() == 1){
                        cropAvg(uri, "2");
                    }else if (path.size() == 2){
                        cropAvg(uri, "3");
                    }else if (path.size() == 3){
                        cropAvg(uri, "4");
                    }else if (path.size() == 4){
                        cropAvg(uri, "5");
                    }else if (path.size() == 5){
                        cropAvg(uri, "6");
                    }else if (path.size() == 6){
                        cropAvg(uri, "7");
                    }else if (path.size() == 7){
                        cropAvg(uri, "8");
                    }else if (path.size() == 8){
                        cropAvg(uri, "9");
                    }

                    break;
                case 3:
                    // The crop result counts only when an intent is returned. path.size() has not
                    // changed since the capture or pick chose the slot, so the slot recorded here
                    // is the one cropAvg wrote to.
                    if (data != null) {
                        if (path.size() == 0 ){
                            photoBitmap = ClippingPicture.decodeBitmapSd(getImageUri("1").getPath());
                            path.add(getImageUri("1").getPath());
                        }else if (path.size() == 1 ){
                            photoBitmap = ClippingPicture.decodeBitmapSd(getImageUri("2").getPath());
                            path.add(getImageUri("2").getPath());
                        }else if (path.size() == 2 ){
                            photoBitmap = ClippingPicture.decodeBitmapSd(getImageUri("3").getPath());
                            path.add(getImageUri("3").getPath());
                        }else if (path.size() == 3 ){
                            photoBitmap = ClippingPicture.decodeBitmapSd(getImageUri("4").getPath());
                            path.add(getImageUri("4").getPath());
                        }else if (path.size() == 4 ){
                            photoBitmap = ClippingPicture.decodeBitmapSd(getImageUri("5").getPath());
                            path.add(getImageUri("5").getPath());
                        }else if (path.size() == 5 ){
                            photoBitmap = ClippingPicture.decodeBitmapSd(getImageUri("6").getPath());
                            path.add(getImageUri("6").getPath());
                        }else if (path.size() == 6 ){
                            photoBitmap = ClippingPicture.decodeBitmapSd(getImageUri("7").getPath());
                            path.add(getImageUri("7").getPath());
                        }else if (path.size() == 7 ){
                            photoBitmap = ClippingPicture.decodeBitmapSd(getImageUri("8").getPath());
                            path.add(getImageUri("8").getPath());
                        }else if (path.size() == 8 ){
                            photoBitmap = ClippingPicture.decodeBitmapSd(getImageUri("9").getPath());
                            path.add(getImageUri("9").getPath());
                        }
                        Log.d("tag", "path =" + path.size());
                        // Each new picture gets a fresh adapter over the same path list, replacing
                        // the grid's previous adapter.
                        adapter = new GridAdapter(this, path);
                        noScrollgridview.setAdapter(adapter);
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Draws one ImageView per path entry and decodes the file with ClippingPicture.decodeBitmapSd
     * each time a cell is bound. mData is the list passed in, which here is the activity's path.
     */
    public class GridAdapter extends BaseAdapter {
        private List<String> mData;
        private Context context;
        private LayoutInflater inflater;
        private int selectedPosition = -1;// 选中的位置
        private boolean shape;

        public GridAdapter(Context context, List<String> mData) {
            this.context = context;
            this.mData = mData;
        }

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int arg0) {
            return mData.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            // Positions serve as item ids.
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled cell keeps its ViewHolder in its tag, so findViewById runs only when a
            // cell view is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_published_grida, null);
                holder.image = (ImageView) convertView
                        .findViewById(R.id.item_grida_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String list = mData.get(position);
            Log.d("tag", "list =" + list.toString());
            // Each decode also overwrites the activity's photoBitmap field.
            photoBitmap = ClippingPicture.decodeBitmapSd(list);
            holder.image.setImageBitmap(photoBitmap);
            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
        }

    }


    /**
     * Sends the post off the UI thread. It finishes the activity only when UploadImage.note
     * returns 200 and the server's result code is "0".
     */
    private class ImageUploadTask extends AsyncTask<Void, Void, Void> {
        String result;
        int rs;
        /**
         * Slots with no picture keep "0". For example, with three pictures path1 to path3 get file
         * paths, path4 to path9 stay "0", and number is "3".
         */
        String path1 = "0";
        String path2 = "0";
        String path3 = "0";
        String path4 = "0";
        String path5 = "0";
        String path6 = "0";
        String path7 = "0";
        String path8 = "0";
        String path9 = "0";
        /**
         * Field initializers run when the task is constructed on the UI thread, so the title and
         * content are taken before doInBackground starts.
         */
        String title = et_title.getText().toString();
        String content = et_content.getText().toString();
        String number;

        @Override
        protected Void doInBackground(Void... params) {

            try {
                if (TextUtils.isEmpty(String.valueOf(path.size()))){
                    number = "0";
                }else {
                    // number is the picture count in text form.
                    number = String.valueOf(path.size());
                    // Slots 1 to size are filled from getImageUri, not from the path entries. The
                    // renumbering on delete keeps the two the same.
                    if (path.size()  == 1){
                        path1 = getImageUri("1").getPath();
                    }else if (path.size()  == 2){
                        path1 = getImageUri("1").getPath();
                        path2 = getImageUri("2").getPath();
                    }else if (path.size()  == 3){
                        path1 = getImageUri("1").getPath();
                        path2 = getImageUri("2").getPath();
                        path3 = getImageUri("3").getPath();
                    }else if (path.size()  == 4){
                        path1 = getImageUri("1").getPath();
                        path2 = getImageUri("2").getPath();
                        path3 = getImageUri("3").getPath();
                        path4 = getImageUri("4").getPath();
                    }else if (path.size()  == 5){
                        path1 = getImageUri("1").getPath();
                        path2 = getImageUri("2").getPath();
                        path3 = getImageUri("3").getPath();
                        path4 = getImageUri("4").getPath();
                        path5 = getImageUri("5").getPath();
                    }else if (path.size()  == 6){
                        path1 = getImageUri("1").getPath();
                        path2 = getImageUri("2").getPath();
                        path3 = getImageUri("3").getPath();
                        path4 = getImageUri("4").getPath();
                        path5 = getImageUri("5").getPath();
                        path6 = getImageUri("6").getPath();
                    }else if (path.size()  == 7){
                        path1 = getImageUri("1").getPath();
                        path2 = getImageUri("2").getPath();
                        path3 = getImageUri("3").getPath();
                        path4 = getImageUri("4").getPath();
                        path5 = getImageUri("5").getPath();
                        path6 = getImageUri("6").getPath();
                        path7 = getImageUri("7").getPath();
                    }else if (path.size()  == 8){
                        path1 = getImageUri("1").getPath();
                        path2 = getImageUri("2").getPath();
                        path3 = getImageUri("3").getPath();
                        path4 = getImageUri("4").getPath();
                        path5 = getImageUri("5").getPath();
                        path6 = getImageUri("6").getPath();
                        path7 = getImageUri("7").getPath();
                        path8 = getImageUri("8").getPath();
                    }else if (path.size()  == 9){
                        path1 = getImageUri("1").getPath();
                        path2 = getImageUri("2").getPath();
                        path3 = getImageUri("3").getPath();
                        path4 = getImageUri("4").getPath();
                        path5 = getImageUri("5").getPath();
                        path6 = getImageUri("6").getPath();
                        path7 = getImageUri("7").getPath();
                        path8 = getImageUri("8").getPath();
                        path9 = getImageUri("9").getPath();
                    }
                }
                Log.d("tag", "path1 = "+path1);
                Log.d("tag", "path2 = "+path2);

                // rs holds the return value of UploadImage.note, and the listener sets result to
                // the server's result code; onPostExecute decides success from both.
                rs = UploadImage.note(PostNoteAvtivity.this, type, title, content, number, path1, path2, path3, path4, path5, path6, path7, path8, path9, new UploadImage.KWiListener() {
                    @Override
                    public void onResult(int ret, Object msg) {
                        gson = new Gson();
                        jsonString = msg.toString();                                                        //把数据返回json字符串
                        Log.d("tag", "发帖 ： " + jsonString);
                        // Parses the reply into Root. A result code other than "0" shows the
                        // server's resultMessage straight away.
                        root = gson.fromJson(jsonString, Root.class);
                        result = root.getResult().getResultCode();
                        if (!result.equals("0")){
                            ToastUtil.show(root.getResult().getResultMessage());
                        }
                    }
                });

            } catch (Exception e1) {
                // Exceptions are only printed, and onPostExecute still runs with rs and result as
                // they stand. For example, a failure before UploadImage.note returns leaves rs at
                // 0 and result null, which shows "发帖失败".
                e1.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Only 200 with result code "0" closes the screen. Anything else leaves the title,
            // content and images in place for another try: a refusal has already shown the
            // server's message (the listener above), and no answer at all says "发帖失败".
            if (rs == 200 && "0".equals(result)){
                showToast("发帖成功");
                PostNoteAvtivity.this.finish();
            }else if (result == null) {
                ToastUtil.show("发帖失败");
            }
        }
    }

}
