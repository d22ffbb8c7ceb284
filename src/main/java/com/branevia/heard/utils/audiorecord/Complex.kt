/*
 * Holds a complex number as a real and an imaginary double and supports multiplication, addition
 * and subtraction. Each operator returns a new Complex and leaves both operands unchanged.
 */
package com.branevia.heard.utils.audiorecord

class Complex @JvmOverloads constructor (private var real: Double = 0.0, private var image: Double = 0.0) {

    fun getToInt(): Int {
        return Math.round(Math.sqrt(real * real - image * image)).toInt()
    }

    /**
     * Uses (a+bi)(c+di) = (ac−bd) + (ad+bc)i, so (1+2i)(3+4i) gives −5+10i.
     */
    operator fun times(complex: Complex): Complex {
        val complex1 = Complex()
        complex1.real = this.real * complex.real - this.image * complex.image
        complex1.image = this.real * complex.image + this.image * complex.real
        return complex1
    }

    /**
     * Adds parts separately: (1+2i)+(3+4i) gives 4+6i.
     */
    operator fun plus(complex: Complex): Complex {
        val complex1 = Complex()
        complex1.real = this.real + complex.real
        complex1.image = this.image + complex.image
        return complex1
    }

    operator fun minus(complex: Complex): Complex {
        val complex1 = Complex()
        complex1.real = this.real - complex.real
        complex1.image = this.image - complex.image
        return complex1
    }
}
