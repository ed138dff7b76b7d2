/*
 * Receives a float ratio through setAnimatorRatio; the constant holds that property's name.
 */
package jd.cdyjy.mommywant.safe.proguard;

public interface IAnimatorRatioListener {
    String MMETHOD_RATIO_FLOAT = "animatorRatio";

    void setAnimatorRatio(float animatorRatio);
}
