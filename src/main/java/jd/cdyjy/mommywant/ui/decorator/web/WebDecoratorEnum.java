/*
 * Maps integer type codes to decorator classes and creates a fresh decorator for a given code.
 */
package jd.cdyjy.mommywant.ui.decorator.web;

/**
 *
 * 用来维护webview装饰者
 *
 */
public enum WebDecoratorEnum {
    FINDPWD(10001, FindPasswordWebDecorator.class);//找回密码

    private int mType;
    private Class<? extends WebDecorator> decorator;


    WebDecoratorEnum(@WebDecoratorType int type, Class<? extends WebDecorator> decorator) {
        this.mType = type;
        this.decorator = decorator;
    }


    public static WebDecorator getWebDecoratorType(@WebDecoratorType int type) {
        return getDecoratorByType(type);
    }

    /**
     * Scans entries in order and builds a new instance of the first match by reflection. A failed
     * build is printed and the scan goes on, and null comes back when nothing is built.
     */
    public static WebDecorator getDecoratorByType(@WebDecoratorType int type) {
        for (WebDecoratorEnum entry : values()) {
            if (entry.mType == type) {
                try {
                    return entry.decorator.newInstance();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

}
