package com.pelvatia.format;

/**
 * Stand-in for the MediaCodec transcoder engine's output format choice (the engine is not served):
 * the default output format; the stand-in engine encodes nothing, so it holds no settings.
 */
public final class OutputFormat {

    public OutputFormat() {
    }
}
