/*
 * Rewrites URLs for player requests. configure reads Auditude settings from the item's resource
 * metadata; transform then rewrites only CRSCreative URLs using the zone id, and passes every
 * result, rewritten or not, through an optional post handler. Creative URLs stay unchanged until
 * configure has found settings. The handler interface extends Serializable so it can be serialized
 * along with the transformer.
 */
package com.adobe.mediacore.system;

import com.a.a.g.a_2;
import com.a.a.g.c;
import com.adobe.mediacore.MediaPlayerItem;
import com.adobe.mediacore.metadata.AuditudeSettings;
import com.adobe.mediacore.metadata.DefaultMetadataKeys;
import com.adobe.mediacore.metadata.MetadataNode;

import java.io.Serializable;

public class DefaultURLTransformer implements URLTransformer, Serializable {

    private static final String HLS_MIME_TYPE = "application/x-mpegurl";
    private AuditudeSettings _auditudeSettings;
    private MediaPlayerItem _playerItem;

    private URLTransformHandler _postTransformHandler;

    /**
     * Uses the zone id of the AuditudeSettings that configure stored; without settings the URL stays as given.
     */
    private String requiredCreativeURL(String url) {
        if (_auditudeSettings == null)
            return url;
        // The URL, a value derived from the HLS MIME type and the configured zone id are passed to
        // c.a, whose result replaces the URL.
        return c.a(url, a_2.b(HLS_MIME_TYPE), _auditudeSettings.getZoneId());
    }

    @Override
    public void configure(MediaPlayerItem item) {
        _playerItem = item;

        if (_playerItem != null && _playerItem.getResource() != null)
        {
            MetadataNode settings = null;
            MetadataNode contentMetadata = (MetadataNode) _playerItem.getResource().getMetadata();
            if (contentMetadata.containsNode(DefaultMetadataKeys.AUDITUDE_METADATA_KEY.getValue()))
                settings = contentMetadata.getNode(DefaultMetadataKeys.AUDITUDE_METADATA_KEY.getValue());

            // The advertising node is checked second, so it wins when both nodes exist.
            if (contentMetadata.containsNode(DefaultMetadataKeys.ADVERTISING_METADATA.getValue()))
                settings = contentMetadata.getNode(DefaultMetadataKeys.ADVERTISING_METADATA.getValue());

            // A node of another type, or no node at all, leaves any settings from an earlier
            // configure call in place.
            if (settings != null && settings instanceof AuditudeSettings)
                _auditudeSettings = (AuditudeSettings) settings;
        }

    }

    public void addPostURLTransformHandler(URLTransformHandler urlTransformHandler) {
        // Only one handler is kept; a later call replaces the earlier one.
        _postTransformHandler = urlTransformHandler;
    }

    @Override
    public String transform(String url, URLTransformerInputType inputType) {

        String transformedURL = url;

        if (inputType == URLTransformerInputType.CRSCreative) {
            transformedURL = requiredCreativeURL(url);
        }

        if (_postTransformHandler != null) {
            // The handler receives the already rewritten URL, and its return value becomes the
            // final result for every input type.
            transformedURL = this._postTransformHandler.call(transformedURL, inputType);
        }

        return transformedURL;
    }

    public interface URLTransformHandler extends Serializable {
        String call(String url, URLTransformerInputType inputType);
    }
}
