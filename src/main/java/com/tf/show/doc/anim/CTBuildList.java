/*
 * A DocElementList subtype whose constructor only passes its name on to DocElementList.
 */
package com.tf.show.doc.anim;

public class CTBuildList extends DocElementList {

    @Information("com.tf.show.doc.anim.CTTLBuildDiagram")
    private static final String BUILD_DIAGRAM = "bldDgm";
    @Information("com.tf.show.doc.anim.CTTLGraphicalObjectBuild")
    private static final String BUILD_GRAPHICS = "bldGraphic";
    @Information("com.tf.show.doc.anim.CTTLOleBuildChart")
    private static final String BUILD_OLE_CHART = "bldOleChart";
    @Information("com.tf.show.doc.anim.CTTLBuildParagraph")
    private static final String BUILD_PARAGRAPH = "bldP";

    public CTBuildList(String name) {
        super(name);
    }
}
