/*
 * Carries two public lists, GalleryImage entries and GalleryCate entries, with no link kept
 * between them.
 */
package com.veltetro.profilemail.data.rsp;

import com.veltetro.profilemail.data.GalleryCate;
import com.veltetro.profilemail.data.GalleryImage;

import java.util.List;

public class StarGalleryRsp {
    public List<GalleryImage> images;
    public List<GalleryCate> cates;
}
