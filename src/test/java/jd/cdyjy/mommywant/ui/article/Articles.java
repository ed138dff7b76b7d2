package jd.cdyjy.mommywant.ui.article;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import jd.cdyjy.mommywant.AppTest;
import jd.cdyjy.mommywant.ui.ArticleDetailsActivity;

/**
 * The base of the article tests (each test gets its own server and app driver) and the steps they
 * share: an account that exists on the device's sign-in service, signing in, opening an article.
 */
public abstract class Articles extends AppTest {
    /** The account, signed in on the device. */
    static void signedIn() {
        account();
        RuntimeEnvironment.getApplication().getSharedPreferences("wjlogin", Context.MODE_PRIVATE).edit()
                .putString("a2", "a2-of-" + PHONE).putString("pin", PHONE).putString("account", PHONE).commit();
    }

    ArticleDetailsActivity openArticle(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailsActivity.class);
        intent.putExtra("ARTICLE_ID", id);
        return (ArticleDetailsActivity) driver.start(intent, -1);
    }

    /** Scrolls the screen's list, as a finger does, until its first row of that view type is on top. */
    void scrollToRow(int viewType) {
        RecyclerView list = shown(RecyclerView.class);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == viewType) {
                ((android.support.v7.widget.LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                break;
            }
        }
        driver.waitFor(100);
    }

    /** The first view of that type on the screen in front. */
    <T extends View> T shown(Class<T> type) {
        return first(driver.foreground().getWindow().getDecorView(), type);
    }

    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = first(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    JsonObject article(String id) {
        for (com.google.gson.JsonElement e : server.data.getAsJsonArray("homeArticles")) {
            if (e.getAsJsonObject().get("articleId").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The signed-in user's record on the server. */
    JsonObject user() {
        return server.data.getAsJsonObject("users").getAsJsonObject(PHONE);
    }
}
