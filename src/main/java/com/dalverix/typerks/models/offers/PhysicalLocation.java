package com.dalverix.typerks.models.offers;

import f6.c_2;
import f6.d_2;

import g6.a0_2;
import g6.f1_2;
import g6.s_2;
import g6.u0_2;
import g6.v0_2;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import r5.j_2;
import r5.q_2;

@Serializable
public final class PhysicalLocation {
    public static final Companion Companion = new Companion((j_2) null);
    private final Geolocation geolocation;
    private final int locationKey;

    /**
     * The parameter order (locationKey, then geolocation) follows the element order, not the field
     * declaration order. Callers must pass the int first.
     */
    public PhysicalLocation(int seenFields, int locationKey, Geolocation geolocation, f1_2 marker) {
        // Each bit marks a property read from the input; both are required
        if (3 != (seenFields & 3)) {
            // For example, seenFields 1 (only location_key was read) fails the mask test and is
            // passed here with the expected mask 3 and the descriptor.
            u0_2.a(seenFields, 3, $serializer.INSTANCE.getDescriptor());
        }
        this.locationKey = locationKey;
        this.geolocation = geolocation;
    }

    public static final void write(PhysicalLocation self, d_2 output, SerialDescriptor serialDesc) {
        q_2.e(self, "self");
        q_2.e(output, "output");
        q_2.e(serialDesc, "serialDesc");
        // Index 0 is the int location_key and index 1 is the nested geolocation, matching the
        // descriptor order.
        output.t(serialDesc, 0, self.locationKey);
        output.k(serialDesc, 1, Geolocation.$serializer.INSTANCE, self.geolocation);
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
        // The int key is compared before the nested object, so differing keys skip the deeper
        // comparison.
        if (this.locationKey != physicalLocation.locationKey) {
            return false;
        }
        if (!q_2.a(this.geolocation, physicalLocation.geolocation)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Example: locationKey 4 contributes 4 * 31 = 124 before the geolocation hash is added.
        // The sum wraps on int overflow, and geolocation must be non-null.
        return (this.locationKey * 31) + this.geolocation.hashCode();
    }

    @Override
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("PhysicalLocation(");
        stringBuffer.append("locationKey=" + this.locationKey + ", ");
        stringBuffer.append("geolocation=" + this.geolocation);
        stringBuffer.append(")");
        String text = stringBuffer.toString();
        return text;
    }

    public static final class $serializer implements s_2<PhysicalLocation> {
        public static final $serializer INSTANCE = new $serializer();
        public static final SerialDescriptor descriptor;

        static {
            v0_2 serialDescriptor = new v0_2("com.dalverix.typerks.models.offers.PhysicalLocation", INSTANCE, 2);
            // Wire keys are location_key and geolocation. Their order here fixes indexes 0 and 1
            // used throughout this serializer.
            serialDescriptor.l("location_key", false);
            serialDescriptor.l("geolocation", false);
            descriptor = serialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Array position must match the element index: 0 is the int key and 1 is the
            // Geolocation serializer.
            return new KSerializer[]{a0_2.a, Geolocation.$serializer.INSTANCE};
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return s_2.a_2.a(this);
        }

        @Override
        public PhysicalLocation deserialize(Decoder decoder) {
            int locationKey;
            Object geolocation;
            int seenFields;
            q_2.e(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            c_2 composite = decoder.c(serialDescriptor);
            // Sequential decoding reads every element in declaration order
            if (composite.z()) {
                locationKey = composite.r(serialDescriptor, 0);
                geolocation = composite.B(serialDescriptor, 1, Geolocation.$serializer.INSTANCE, (Object) null);
                seenFields = 3;
            } else {
                boolean reading = true;
                // A missing location_key leaves 0 here. Only bit 0 of readFields distinguishes it
                // from a real key of 0.
                int readLocationKey = 0;
                Object readGeolocation = null;
                int readFields = 0;
                while (reading) {
                    // Keys may arrive in any order. -1 ends the object, and any index other than 0
                    // or 1 raises UnknownFieldException.
                    int index = composite.y(serialDescriptor);
                    if (index != -1) {
                        if (index == 0) {
                            readLocationKey = composite.r(serialDescriptor, 0);
                            readFields |= 1;
                        } else if (index == 1) {
                            // The earlier geolocation is passed back in, so a repeated key is
                            // decoded with it at hand. The bit is set either way.
                            readGeolocation = composite.B(serialDescriptor, 1, Geolocation.$serializer.INSTANCE, readGeolocation);
                            readFields |= 2;
                        } else {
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
            composite.d(serialDescriptor);
            return new PhysicalLocation(seenFields, locationKey, (Geolocation) geolocation, null);
        }

        @Override
        public void serialize(Encoder encoder, PhysicalLocation physicalLocation) {
            q_2.e(encoder, "encoder");
            q_2.e(physicalLocation, "value");
            SerialDescriptor serialDescriptor = getDescriptor();
            d_2 composite = encoder.c(serialDescriptor);
            PhysicalLocation.write(physicalLocation, composite, serialDescriptor);
            composite.d(serialDescriptor);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public final KSerializer<PhysicalLocation> serializer() {
            return $serializer.INSTANCE;
        }

        public Companion(j_2 marker) {
            this();
        }
    }
}
