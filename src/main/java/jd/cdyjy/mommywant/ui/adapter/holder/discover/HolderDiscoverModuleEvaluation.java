/*
 * Holder for an evaluation entry on the discover page. On top of the SimpleHolder binding, it
 * shows the author, the read, thumb-up and reply counts, and a cover icon chosen from the entry's
 * collection tag.
 */
package jd.cdyjy.mommywant.ui.adapter.holder.discover;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aphidmobile.b.c;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.http.entity.tag.EntitySearchModuleEnum;
import jd.cdyjy.mommywant.ui.adapter.holder.SimpleHolder;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.IBaseVHO;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.VHOEvaluation;
import jd.cdyjy.mommywant.util.ImageViewUtil;
import jd.cdyjy.mommywant.util.TextViewUtil;

/**
 * 发现页 评测 module
 */
public class HolderDiscoverModuleEvaluation extends SimpleHolder {
    private TextView readView;//阅读数
    private TextView thumbView;//点赞数
    private TextView replyView;//回复数
    private TextView authorView;//作者
    private ImageView coverView;//封面图

    public HolderDiscoverModuleEvaluation(View itemView) {
        super(itemView);


        readView = (TextView) c.a(itemView, R.id.info_1);
        thumbView = (TextView) c.a(itemView, R.id.info_2);
        replyView = (TextView) c.a(itemView, R.id.info_3);
        authorView = (TextView) c.a(itemView, R.id.author);
        coverView = (ImageView) c.a(itemView, R.id.opIcon);
    }

    @Override
    public void bind(IBaseVHO info) {
        super.bind(info);


        if (info instanceof VHOEvaluation) {
            VHOEvaluation evaluation = (VHOEvaluation) info;

            TextViewUtil.bindTextOrVisibility(authorView, 0, 0, evaluation.mAuthor);

            // Counts are converted with String.valueOf, so each view always gets non-empty text,
            // such as "0" for a zero count.
            TextViewUtil.bindTextOrVisibility(readView, 0, 0, String.valueOf(evaluation.mNumberRead));
            TextViewUtil.bindTextOrVisibility(thumbView, 0, 0, String.valueOf(evaluation.mNumberThumbUp));
            TextViewUtil.bindTextOrVisibility(replyView, 0, 0, String.valueOf(evaluation.mNumberReply));
            // The cover image is the icon that EntitySearchModuleEnum gives for mCollectionTag,
            // passed with a null second argument and View.GONE.
            ImageViewUtil.showImageUrlOrHide(coverView, EntitySearchModuleEnum.getModuleIcon(evaluation.mCollectionTag),null,View.GONE);


        }
    }
}
