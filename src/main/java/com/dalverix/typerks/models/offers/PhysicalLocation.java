/*
 * Pairs an int location key with a Geolocation and converts them to and from kotlinx.serialization
 * formats under the keys location_key and geolocation. write emits the key as an int element and
 * hands the Geolocation to its own serializer. deserialize reads both back and tracks which
 * arrived in a bitmask, and the marker-taking constructor throws when either is missing. The
 * fields are declared geolocation first, but location_key is element index 0; the indices in the
 * descriptor, write and deserialize govern encoding, not field order.
 */
package com.dalverix.typerks.models.offers;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;

import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Serializable
public final class PhysicalLocation {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    private final Geolocation geolocation;
    private final int locationKey;

    /**
     * Parameters follow element order, key first. A mask of 2 (only geolocation read) gives 2 & 3
     * = 2 and throws, so a missing location_key cannot silently become 0.
     */
    public PhysicalLocation(int seenFields, int locationKey, Geolocation geolocation, SerializationConstructorMarker marker) {
        // Each bit marks a property read from the input; both are required
        if (3 != (seenFields & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seenFields, 3, $serializer.INSTANCE.getDescriptor());
        }
        this.locationKey = locationKey;
        this.geolocation = geolocation;
    }

    public static final void write(PhysicalLocation self, CompositeEncoder output, SerialDescriptor serialDesc) {
        Intrinsics.checkNotNullParameter(self, "self");
        Intrinsics.checkNotNullParameter(output, "output");
        Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
        // Element 0 must be the key and element 1 the Geolocation, to match the descriptor;
        // swapping these calls would write each value under the other's key.
        output.encodeIntElement(serialDesc, 0, self.locationKey);
        output.encodeSerializableElement(serialDesc, 1, Geolocation.$serializer.INSTANCE, self.geolocation);
    }

    public final Geolocation getGeolocation() {
        return this.geolocation;
    }

    public final int getLocationKey() {
        return this.locationKey;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PhysicalLocation)) {
            return false;
        }
        PhysicalLocation physicalLocation = (PhysicalLocation) obj;
        // Compares the int key first, then the Geolocation through its own equals.
        if (this.locationKey != physicalLocation.locationKey) {
            return false;
        }
        if (!Intrinsics.areEqual(this.geolocation, physicalLocation.geolocation)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // For key 7 the hash is 7*31 plus the Geolocation's hash, and the sum wraps on int
        // overflow.
        return (this.locationKey * 31) + this.geolocation.hashCode();
    }

    @Override
    public String toString() {
        // Gives text such as PhysicalLocation(locationKey=7, geolocation=...), using the
        // Geolocation's own toString.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("PhysicalLocation(");
        stringBuffer.append("locationKey=" + this.locationKey + ", ");
        stringBuffer.append("geolocation=" + this.geolocation);
        stringBuffer.append(")");
        String text = stringBuffer.toString();
        return text;
    }

    public static final class $serializer implements GeneratedSerializer<PhysicalLocation> {
        public static final $serializer INSTANCE = new $serializer();
        public static final SerialDescriptor descriptor;

        static {
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.dalverix.typerks.models.offers.PhysicalLocation", INSTANCE, 2);
            // Both keys are required and appear as location_key and geolocation in the encoded
            // form; renaming a property does not change these strings.
            serialDescriptor.addElement("location_key", false);
            serialDescriptor.addElement("geolocation", false);
            descriptor = serialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Index order is the int first, then the Geolocation, matching the descriptor.
            return new KSerializer[]{IntSerializer.INSTANCE, Geolocation.$serializer.INSTANCE};
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public PhysicalLocation deserialize(Decoder decoder) {
            int locationKey;
            Geolocation geolocation;
            int seenFields;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeDecoder composite = decoder.beginStructure(serialDescriptor);
            // Sequential decoding reads every element in declaration order
            if (composite.decodeSequentially()) {
                locationKey = composite.decodeIntElement(serialDescriptor, 0);
                // A null previous value means the Geolocation is decoded fresh.
                geolocation = composite.decodeSerializableElement(serialDescriptor, 1, Geolocation.$serializer.INSTANCE, null);
                seenFields = 3;
            } else {
                boolean reading = true;
                // Zero and null are only placeholders: an element that never arrives leaves its
                // mask bit clear, and the constructor throws.
                int readLocationKey = 0;
                Geolocation readGeolocation = null;
                int readFields = 0;
                while (reading) {
                    // For {"geolocation":{...},"location_key":7} the loop reads index 1 (mask 2),
                    // then index 0 (mask 3), then DECODE_DONE.
                    int index = composite.decodeElementIndex(serialDescriptor);
                    if (index != CompositeDecoder.DECODE_DONE) {
                        if (index == 0) {
                            readLocationKey = composite.decodeIntElement(serialDescriptor, 0);
                            readFields |= 1;
                        } else if (index == 1) {
                            // A repeated geolocation key is decoded with the earlier value passed
                            // back as the previous value.
                            readGeolocation = composite.decodeSerializableElement(serialDescriptor, 1, Geolocation.$serializer.INSTANCE, readGeolocation);
                            readFields |= 2;
                        } else {
                            // Indices other than 0, 1 and DECODE_DONE are rejected.
                            throw new UnknownFieldException(index);
                        }
                    } else {
                        reading = false;
                    }
                }
                locationKey = readLocationKey;
                geolocation = readGeolocation;
                seenFields = readFields;
            }
            // Closes the structure before construction, so the missing-field check sees the
            // completed read.
            composite.endStructure(serialDescriptor);
            return new PhysicalLocation(seenFields, locationKey, geolocation, null);
        }

        @Override
        public void serialize(Encoder encoder, PhysicalLocation physicalLocation) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(physicalLocation, "value");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeEncoder composite = encoder.beginStructure(serialDescriptor);
            // All element writes happen inside the structure opened just above.
            PhysicalLocation.write(physicalLocation, composite, serialDescriptor);
            composite.endStructure(serialDescriptor);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Returns the shared serializer singleton.
         */
        public final KSerializer<PhysicalLocation> serializer() {
            return $serializer.INSTANCE;
        }

        /**
         * The marker is unused; this constructor lets the static field create the Companion.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
