package party.potevio.com.partydemoapp.bean.basic;

public class OrgInfo {
    public String id;   //组织ID
    public String name; //名称
    /**
     * A pId of 0 marks a first-level organization.
     */
    public String pId;  //父ID为０则属于一级组织
    public String code; //组织编码
}
