/*
 * A compound view that shows a list of image strings in a three-column grid inside a container
 * inflated from a layout, backed by an ImagePreviewAdapter created once in the constructor.
 * Callers set listeners, the watermark and the edit mode, then call setDataSource, which decides
 * what is visible and hands the list and click handlers to the adapter. Taps on an "add" entry go
 * to the OnAddListener. Other taps open ImageGalleryActivity with the image entries, the tapped
 * position and the watermark, then notify the caller's listener. Delete taps go to the
 * OnDeleteListener. Because setDataSource reads isEditMode when it runs, setEditMode should come
 * first.
 */
package com.calrenor.handlecar.basf_android.component.images;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calrenor.handlecar.basf_android.R;
import com.calrenor.handlecar.basf_android.ui.ImageGalleryActivity;

import java.util.ArrayList;

public class ImagePreviewView extends LinearLayout{
    RecyclerView recyclerView;
    RelativeLayout mContainer;

    private ImagePreviewAdapter mAdapter;

    /**
     * Read by setDataSource when it runs, so changing it later does not re-run the single-image
     * visibility check.
     */
    private boolean isEditMode=false;
    private ArrayList<String> dataSource=new ArrayList<>();
    private GridLayoutManager layoutManager;

    private Context context;
    private OnAddListener mAddListener;
    private OnDeleteListener mDeleteListener;
    /**
     * Read when an image is tapped, not when the list is set, so it can be changed at any time
     * before a tap; it defaults to empty.
     */
    private String waterMark="";

    public interface OnAddListener{
        void OnAdd();
    }

    public interface OnDeleteListener{
        void onDelete(int position);
    }



    public void setAddListener(OnAddListener listener){
        mAddListener=listener;
    }

    public void setDeleteListener(OnDeleteListener deleteListener) {
        mDeleteListener = deleteListener;
    }

    public void setWaterMark(String waterMark){
        this.waterMark=waterMark;
    }

    public ImagePreviewView(Context context) {
        this(context, null);
    }

    /**
     * Inflates the layout and runs init(), which sets mContainer, recyclerView and mAdapter.
     */
    public ImagePreviewView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_image_preview,this);
        this.context=context;
        init();
    }

    private void init() {

        mContainer=findViewById(R.id.ll_container);
        recyclerView=findViewById(R.id.recycle);

        // init runs inside the constructor, so the adapter always starts with the empty initial
        // list and edit mode off.
        mAdapter=new ImagePreviewAdapter(dataSource,context,isEditMode);

        layoutManager=new GridLayoutManager(context,3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        // Items do not change the grid's own size, and it does not scroll on its own, so a
        // scrolling parent handles all scrolling.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

    }

    /**
     * Hides the whole container for a null or empty list. When the list has exactly one entry and
     * edit mode is off, the grid is hidden and not given the data.
     */
    public void setDataSource(final ArrayList<String> dataSource, final OnItemClickListener listener){
        // Only the field is replaced here; the click handlers below capture the parameter itself,
        // so later changes to that same list object are seen at tap time.
        this.dataSource=dataSource;
        if(dataSource==null||dataSource.size()==0){
            mContainer.setVisibility(GONE);
        }else {
            mContainer.setVisibility(VISIBLE);


            if(dataSource.size()>1||isEditMode){
                recyclerView.setVisibility(VISIBLE);
                // The width is read when this call is made; before the view has been laid out,
                // getWidth() returns 0.
                mAdapter.setContainerWidth(getWidth());
                mAdapter.setData(dataSource);
                mAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {

                        // "add" marks the placeholder cell used to add a new image
                        if(dataSource.get(position).equals("add")){
                            if(mAddListener!=null){
                                mAddListener.OnAdd();
                            }
                        }else {
                            Intent intent=new Intent(context,ImageGalleryActivity.class);
                            ArrayList<String> list=new ArrayList<String>();
                            // Every "add" entry is dropped from the copy. For ["a","b","add"] and
                            // a tap at 1, the gallery gets ["a","b"] and position 1.
                            for (String item:dataSource) {
                                if(!item.equals("add")){
                                    list.add(item);
                                }
                            }

                            intent.putExtra("images",list);
                            intent.putExtra("position",position);
                            intent.putExtra("waterMark",waterMark);
                            context.startActivity(intent);

                            // The caller's listener is called only for image taps, after the
                            // gallery has been started.
                            if(listener!=null){
                                listener.onItemClick(position);
                            }
                        }
                    }
                });
                mAdapter.setDeleteListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // The view removes nothing itself; the adapter position is forwarded
                        // as-is, so the caller must update the list and call setDataSource again.
                        if(mDeleteListener!=null){
                            mDeleteListener.onDelete(position);
                        }
                    }
                });
            }else {
                // With one image and edit mode off, the container stays visible while the grid
                // alone is hidden.
                recyclerView.setVisibility(GONE);
            }
        }

    }

    public void setEditMode(boolean isEdit){
        this.isEditMode=isEdit;
        // This only updates the adapter; grid visibility is recomputed only on the next
        // setDataSource call.
        mAdapter.setEditMode(isEdit);
    }


}
