/*
 * Footer holder that shows or hides its content and progress bar according to a VHOFooterLoader's
 * status code. The constructor replaces content with the divFooter view, so base tagging and click
 * binding work on that view.
 */
package jd.cdyjy.mommywant.ui.adapter.holder;

import android.view.View;
import android.widget.ProgressBar;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.ui.adapter.ClickListenerProvider;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.IBaseVHO;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.VHOFooterLoader;

public class HolderFooter extends BaseHolder {
    public ProgressBar progressBar;

    public HolderFooter(View itemView) {
        super(itemView);

        //for home_page_loading layout compat
        content = itemView.findViewById(R.id.divFooter);


        progressBar = (ProgressBar) itemView.findViewById(R.id.progressbar);
        // The progress bar stays hidden until a bind with status 2.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void setListener(ClickListenerProvider listener) {
        super.setListener(listener);
        //for home_page_loading layout compat
        bindClick(itemView.findViewById(R.id.divFooter), listener);
    }

    @Override
    public void bind(IBaseVHO info) {
        super.bind(info);

        if (info instanceof VHOFooterLoader) {
            VHOFooterLoader footer = (VHOFooterLoader) info;
            //加载动画
            final int status = footer.status;
            // Status 2 shows the spinner; any other value hides it.
            if (status == 2) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }


            // Status 0 hides the footer content entirely; any other status, including 2, keeps it
            // visible.
            if (status == 0) {
                content.setVisibility(View.GONE);
            } else {
                content.setVisibility(View.VISIBLE);
            }

        }
    }
}
