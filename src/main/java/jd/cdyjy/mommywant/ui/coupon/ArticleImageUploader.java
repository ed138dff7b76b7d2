/*
 * Submits an article in up to two steps. With files, it first posts them as multipart request
 * 50001. A successful EntitySimple reply is serialized to JSON and submitted with the text as
 * action 40003. Without files, it submits at once with null image JSON. Text fields and a weakly
 * held listener are kept between the steps. Failures report the failing step's id, and cancel
 * drops the listener and any held requests.
 */
package jd.cdyjy.mommywant.ui.coupon;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import jd.cdyjy.mommywant.http.RequestManager;
import jd.cdyjy.mommywant.http.entity.EntityBase;
import jd.cdyjy.mommywant.http.entity.EntitySimple;
import jd.cdyjy.mommywant.http.request.base.BaseRequest;
import jd.cdyjy.mommywant.http.request.base.MultipartRequest;
import jd.cdyjy.mommywant.http.request.base.RequestFactory;
import jd.cdyjy.mommywant.http.request.base.ResponseListener;
import jd.cdyjy.mommywant.util.JsonUtil;
import jd.cdyjy.mommywant.util.ListUtils;
import jd.cdyjy.mommywant.util.TextFormatUtil;

/**
 * 文章图片上传，需要分步进行
 */
public class ArticleImageUploader implements Response.ErrorListener, Response.Listener<EntityBase>
{
    //临时保存上传的信息
    private String title, content, tags;
    //上传图片的请求
    private MultipartRequest request;
    /**
     * True from the start of upload until the image step answers or the submit begins. cancel
     * checks it before cancelling the image request.
     */
    private boolean uploading = false;
    //提交信息的请求
    private BaseRequest submitRequest;

    private WeakReference<ResponseListener> listenerRef;

    /**
     * 提交文章，如果有图片则先上传图片
     */
    public void upload(ResponseListener listener, String title, String content, String tags, List<File> files)
    {
        uploading = true;

        // A new upload cancels any image request from a previous call, so a late reply cannot
        // start a second submit.
        if (null != request)
        {
            request.cancel();
            request = null;
        }

        this.title = title;
        this.content = content;
        this.tags = tags;
        this.listenerRef = new WeakReference<ResponseListener>(listener);

        if (ListUtils.isNotEmpty(files)) //上传图片
        {
            request = new MultipartRequest(TextFormatUtil.buildApiUrl("article/operate/uploadImg.htm"), this, this, "file", files, null);
            request.setRequestId(50001);
            // Volley caching is off, so each upload reaches the server.
            request.setShouldCache(false);
            RequestManager.getInstance().addRequest(request);
        }
        else
        {
            submitArticle(null);
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError)
    {
        if (null != listenerRef.get())
        {
            listenerRef.get().onFailure(50001, null, volleyError);
        }
        uploading = false;
    }

    @Override
    public void onResponse(EntityBase entityBase)
    {
        uploading = false;
        // Only an EntitySimple with success set moves on to the submit step. Anything else is
        // reported as failure 50001, with the response attached and no exception.
        if (entityBase instanceof EntitySimple)
        {
            EntitySimple simple = (EntitySimple) entityBase;
            if (simple.success)
            {
                submitArticle(JsonUtil.toJson(simple.dataList));
            }
            else
            {
                if (null != listenerRef.get())
                {
                    listenerRef.get().onFailure(50001, entityBase, null);
                }
            }
        }
        else
        {
            if (null != listenerRef.get())
            {
                listenerRef.get().onFailure(50001, entityBase, null);
            }
        }
    }

    private void submitArticle(String imagesJson)
    {
        uploading = false;
        // Any earlier submit request is cancelled first, so this uploader has at most one
        // submission in flight.
        if (null != submitRequest)
        {
            submitRequest.cancel();
            submitRequest = null;
        }
        // The listener goes straight to the submit request, so the 40003 result reaches the caller
        // without passing through this class.
        submitRequest = RequestFactory.createComment(40003, title, content, tags, imagesJson, listenerRef.get());
        // A null request is reported as failure 40003 with neither a response nor an error.
        if (null == submitRequest)
        {
            if (null != listenerRef.get())
            {
                listenerRef.get().onFailure(40003, null, null);
            }
        }
        else
        {
            submitRequest.send();
        }
    }

    public void cancel()
    {
        if (null != listenerRef)
        {
            listenerRef.clear();
        }

        // The image request is cancelled only while uploading is true. Once the submit step has
        // begun, only submitRequest remains to cancel.
        if (uploading)
        {
            if (null != request)
            {
                request.cancel();
                request = null;
            }
        }
        if (null != submitRequest)
        {
            submitRequest.cancel();
            submitRequest = null;
        }
        listenerRef = null;
    }
}
