/*
 * Response with StudyInfo entries; the list starts empty, not null, when the object is constructed
 * directly.
 */
package party.potevio.com.partydemoapp.bean.school;

import java.util.ArrayList;
import java.util.List;

import party.potevio.com.partydemoapp.bean.BaseRsp;

public class GetStudyInfoListRsp extends BaseRsp {
    public List<StudyInfo> studyInfoList = new ArrayList<StudyInfo>();
}
