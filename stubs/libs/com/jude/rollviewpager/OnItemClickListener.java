// Stand-in for a banner library (not served by a registry): a tap on a banner page.
package com.jude.rollviewpager;

public interface OnItemClickListener {
    void onItemClick(int position);
}
