package jd.cdyjy.mommywant.ui.decorator.web;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * webview装饰者类型
 *
 */
@Retention(RetentionPolicy.SOURCE)
public @interface WebDecoratorType {
}
