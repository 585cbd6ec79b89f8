/*
 * Binds a list of chapter titles to item_ebook_catalog rows, putting each chapter's
 * ebook_list_title into tv_title; the layout and this binding are all it adds to MySimpleAdapter.
 */
package cn.ixrevel.guanaijiajia.adapter;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.bean.EbookChapterTitle;

/**
 * 电子书目录：每行一个章节标题
 */
public class AdapterEbookCatalog extends MySimpleAdapter<EbookChapterTitle> {

    @Override
    public int getLayoutId() {
        return R.layout.item_ebook_catalog;
    }

    @Override
    public void handleData(MyViewHolder holder, EbookChapterTitle data, int position) {
        holder.setText(R.id.tv_title, data.ebook_list_title);
    }
}
