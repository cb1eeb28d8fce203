/*
 * Maps one photo entry of a place result: its pixel height and width, the photo_reference string
 * and the list of HTML attribution strings, with unknown keys ignored and both ints left at 0 when
 * their keys are missing.
 */
package com.alvovo.travolution.location.models.nearby;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PhotoAttributes implements Serializable {

    private static final long serialVersionUID = -5297809983699301433L;

    @JsonProperty("height")
    int height;

    @JsonProperty("html_attributions")
    List<String> html_attributions;

    @JsonProperty("photo_reference")
    String photo_reference;

    @JsonProperty("width")
    int width;

    public PhotoAttributes() {

    }
}
