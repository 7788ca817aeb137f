/*
 * Holds a latitude and longitude pair as doubles. The only constructor takes the mask from
 * kotlinx.serialization: the nested $serializer decodes both values, tracks them in a two-bit mask
 * and builds the object through that constructor, which throws unless both arrived. writeSelf
 * writes them back at indices 0 and 1 in the same order. Equality and hashing follow Double
 * semantics for both coordinates.
 */
package com.dalverix.typerks.models.offers;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.DoubleSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;

@Serializable
public final class Geolocation {
    public static final Companion Companion = new Companion(null);
    private double lat;
    private double lon;

    public final double getLat() {
        return this.lat;
    }

    public final double getLon() {
        return this.lon;
    }

    @Override
    public String toString() {
        return "Geolocation(lat=" + this.lat + ", lon=" + this.lon + ")";
    }

    @Override
    public int hashCode() {
        // Combines the two Double hashes with multiplier 31; Double.hashCode folds the 64 bits of
        // each value, so 0.0 and -0.0 hash differently.
        return new Double(this.lat).hashCode() * 31 + (new Double(this.lon)).hashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof Geolocation)) {
            return false;
        } else {
            Geolocation geolocation = (Geolocation)other;
            // Boxing and comparing with equals applies Double.equals rules: NaN equals NaN, while
            // 0.0 and -0.0 are unequal, unlike the == operator on primitives.
            if (!Intrinsics.areEqual(Double.valueOf(this.lat), Double.valueOf(geolocation.lat))) {
                return false;
            } else {
                return Intrinsics.areEqual(Double.valueOf(this.lon), Double.valueOf(geolocation.lon));
            }
        }
    }

    // Used by the generated serializer; seen1 has one bit per decoded field.
    public Geolocation(int seen1, double lat, double lon, SerializationConstructorMarker serializationConstructorMarker) {
        // Bits 1 and 2 are both required, so the mask is 3; with only lat decoded, seen1 is 1, 1 &
        // 3 is 1, and the missing-field exception is thrown.
        if (3 != (seen1 & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seen1, 3, Geolocation.$serializer.INSTANCE.getDescriptor());
        }

        this.lat = lat;
        this.lon = lon;
    }

    /**
     * Writes lat at index 0 and lon at index 1, the same indices deserialize reads.
     */
    public static final void writeSelf(Geolocation self, CompositeEncoder output, SerialDescriptor serialDesc) {
        Intrinsics.checkNotNullParameter(self, "self");
        Intrinsics.checkNotNullParameter(output, "output");
        Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
        output.encodeDoubleElement(serialDesc, 0, self.lat);
        output.encodeDoubleElement(serialDesc, 1, self.lon);
    }

    public static final class $serializer implements GeneratedSerializer<Geolocation> {
        public static final Geolocation.$serializer INSTANCE;
        public static final SerialDescriptor descriptor;

        @Override
        public Geolocation deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = this.getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            // Zero defaults are placeholders only; the constructor's mask check rejects any object
            // whose coordinate was not decoded.
            double lon = 0.0;
            double lat = 0.0;
            int seen = 0;
            // Sequential input reads both coordinates in index order and sets each bit as it goes,
            // ending at 3.
            if (input.decodeSequentially()) {
                lat = input.decodeDoubleElement(descriptor, 0);
                seen |= 1;
                lon = input.decodeDoubleElement(descriptor, 1);
                seen |= 2;
            } else {
                boolean reading = true;

                while (reading) {
                    int index = input.decodeElementIndex(descriptor);
                    switch(index) {
                        case CompositeDecoder.DECODE_DONE:
                            reading = false;
                            break;
                        case 0:
                            lat = input.decodeDoubleElement(descriptor, 0);
                            seen |= 1;
                            break;
                        case 1:
                            lon = input.decodeDoubleElement(descriptor, 1);
                            seen |= 2;
                            break;
                        // Any index beyond 1 aborts decoding.
                        default:
                            throw new UnknownFieldException(index);
                    }
                }
            }

            input.endStructure(descriptor);
            return new Geolocation(seen, lat, lon, null);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, Geolocation value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor descriptor = this.getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            Geolocation.writeSelf(value, output, descriptor);
            output.endStructure(descriptor);
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Two double serializers, one per element, in descriptor order.
            return new KSerializer[]{DoubleSerializer.INSTANCE, DoubleSerializer.INSTANCE};
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        private $serializer() {
        }

        static {
            Geolocation.$serializer serializer = new Geolocation.$serializer();
            INSTANCE = serializer;
            // Two required elements named lat and lon, which are the keys of the encoded form.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.dalverix.typerks.models.offers.Geolocation", serializer, 2);
            serialDescriptor.addElement("lat", false);
            serialDescriptor.addElement("lon", false);
            descriptor = serialDescriptor;
        }
    }

    public static final class Companion {
        /**
         * Returns the shared serializer singleton; this class offers it only through Companion.
         */
        public final KSerializer<Geolocation> serializer() {
            return Geolocation.$serializer.INSTANCE;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
