/*
 * A DecorationLayer built without JSON, so it has no image path, a zero rectangle and no colour
 * filter.
 */
package com.zalratec.popcollage.template.layer;

/**
 * The background photo of a collage in free mode: a decoration with no image of its own.
 */
public class ImageTemplatePhoto extends DecorationLayer {

    public ImageTemplatePhoto() {
    }
}
