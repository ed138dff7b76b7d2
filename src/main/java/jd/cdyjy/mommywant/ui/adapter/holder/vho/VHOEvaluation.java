/*
 * An evaluation item holding an author name plus thumb-up, reply, read and collection counters.
 */
package jd.cdyjy.mommywant.ui.adapter.holder.vho;

public class VHOEvaluation extends IBaseVHO
{
    public String mAuthor;
    public int mNumberThumbUp;
    public int mNumberReply;
    public int mNumberRead;
    public int mCollectionTag;

}
