/*
 * Holds a latitude and longitude pair as doubles and converts it to and from a serialized form
 * through kotlinx.serialization under the names latitude and longitude. Code can build it directly
 * with the two-value constructor. Decoding instead goes through $serializer.deserialize, which
 * gathers both values and a seen-bits mask and passes them to the mask-checking constructor.
 * Encoding runs $serializer.serialize into write$Self, which writes element 0 and then element 1.
 * The object is immutable and compares by value.
 */
package com.dalverix.typerks.models;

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
public final class LastLocation {

    public static final Companion Companion = new Companion(null);
    /**
     * Static shortcut to Companion.serializer(), so callers can get the serializer from the class
     * itself.
     */
    public static KSerializer<LastLocation> serializer() { return Companion.serializer(); }
    private final double latitude;
    private final double longitude;

    /**
     * Accepts any double, including NaN or values outside coordinate ranges; no range check is
     * made here.
     */
    public LastLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Decoder constructor: the bit worth 1 in seenMask stands for latitude and the bit worth 2 for
     * longitude. Example: input with only latitude gives mask 1, and 1 & 3 = 1, so the check below
     * throws.
     */
    public LastLocation(int seenMask, double latitude, double longitude, SerializationConstructorMarker serializationConstructorMarker) {
        // Both coordinates are required; each bit of seenMask marks one that was read.
        if (3 != (seenMask & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 3, $serializer.INSTANCE.getDescriptor());
        }
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Writes latitude as element 0 and longitude as element 1 inside a structure the caller has
     * already opened.
     */
    public static final void write$Self(LastLocation lastLocation, CompositeEncoder output, SerialDescriptor serialDescriptor) {
        Intrinsics.checkNotNullParameter(lastLocation, "self");
        Intrinsics.checkNotNullParameter(output, "output");
        Intrinsics.checkNotNullParameter(serialDescriptor, "serialDesc");
        output.encodeDoubleElement(serialDescriptor, 0, lastLocation.latitude);
        output.encodeDoubleElement(serialDescriptor, 1, lastLocation.longitude);
    }

    public final double getLatitude() {
        return this.latitude;
    }

    public final double getLongitude() {
        return this.longitude;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LastLocation)) {
            return false;
        }
        LastLocation lastLocation = (LastLocation) obj;
        // Boxing to Double makes the comparison follow Double.equals, so NaN equals NaN while 0.0
        // and -0.0 count as different, unlike the == operator on primitives.
        if (!Intrinsics.areEqual(Double.valueOf(this.latitude), Double.valueOf(lastLocation.latitude))) {
            return false;
        }
        if (!Intrinsics.areEqual(Double.valueOf(this.longitude), Double.valueOf(lastLocation.longitude))) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Double.hashCode follows the same bit-level rules as the boxed comparison in equals,
        // which keeps the two consistent; the result is 31 times the latitude hash plus the
        // longitude hash.
        return (Double.hashCode(this.latitude) * 31) + Double.hashCode(this.longitude);
    }

    public String toString() {
        return "LastLocation(latitude=" + this.latitude + ", longitude=" + this.longitude + ")";
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final KSerializer<LastLocation> serializer() {
            return $serializer.INSTANCE;
        }
    }

    public static final class $serializer implements GeneratedSerializer<LastLocation> {
        public static final $serializer INSTANCE = new $serializer();
        public static final SerialDescriptor descriptor;

        static {
            // Two elements, both marked as required, in the order latitude then longitude; this
            // order must match write$Self, childSerializers and the decode switch.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.dalverix.typerks.models.LastLocation", INSTANCE, 2);
            serialDescriptor.addElement("latitude", false);
            serialDescriptor.addElement("longitude", false);
            descriptor = serialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            DoubleSerializer doubleSerializer = DoubleSerializer.INSTANCE;
            return new KSerializer[]{doubleSerializer, doubleSerializer};
        }

        @Override
        public LastLocation deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder compositeDecoder = decoder.beginStructure(descriptor);
            double latitude;
            double longitude;
            int seenMask;
            // In-order decoders read both values directly and report the full mask 3.
            if (compositeDecoder.decodeSequentially()) {
                latitude = compositeDecoder.decodeDoubleElement(descriptor, 0);
                longitude = compositeDecoder.decodeDoubleElement(descriptor, 1);
                seenMask = 3;
            } else {
                // The 0.0 starting values only satisfy definite assignment; a coordinate left
                // unread never reaches an object, because its mask bit stays clear and the
                // constructor throws.
                latitude = 0.0;
                longitude = 0.0;
                seenMask = 0;
                boolean reading = true;
                while (reading) {
                    int index = compositeDecoder.decodeElementIndex(descriptor);
                    switch (index) {
                        case CompositeDecoder.DECODE_DONE:
                            reading = false;
                            break;
                        case 0:
                            latitude = compositeDecoder.decodeDoubleElement(descriptor, 0);
                            // A repeated latitude element overwrites the earlier value; OR-ing the
                            // same bit again leaves the mask unchanged.
                            seenMask |= 1;
                            break;
                        case 1:
                            longitude = compositeDecoder.decodeDoubleElement(descriptor, 1);
                            seenMask |= 2;
                            break;
                        default:
                            // Any index other than 0, 1 or DECODE_DONE ends decoding with an
                            // exception.
                            throw new UnknownFieldException(index);
                    }
                }
            }
            // Ending the structure first means a missing-field error surfaces only after the whole
            // object's input has been read.
            compositeDecoder.endStructure(descriptor);
            return new LastLocation(seenMask, latitude, longitude, null);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, LastLocation value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            LastLocation.write$Self(value, output, descriptor);
            // write$Self performs the two element writes; this method only opens and closes the
            // structure around them.
            output.endStructure(descriptor);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }
    }
}
