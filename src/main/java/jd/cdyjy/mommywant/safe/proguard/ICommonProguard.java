/*
 * Declares no members; classes implement it only to carry this type.
 */
package jd.cdyjy.mommywant.safe.proguard;

public interface ICommonProguard {

}
